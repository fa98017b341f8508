// Stands in for Glide's package-private EngineJob, which the job maps name (named only; the real class cannot be
// named outside its package).
package glide;

public class EngineJob<R> {
}
