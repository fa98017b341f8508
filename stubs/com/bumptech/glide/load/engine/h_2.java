// Stands in for Glide's package-private EngineJob, which the job maps name (named only).
package com.bumptech.glide.load.engine;

public class h_2<R> {
}
