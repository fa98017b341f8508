/*
 * Registers the app-wide Glide module; it adds no options or components.
 */
package no.zalnevik.onlinebank.marketing

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class GlideSSF : AppGlideModule()
