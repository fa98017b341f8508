/*
 * Holds an AppCompatActivity and exposes it read-only through the activity property.
 */
package app.webbridge

import androidx.appcompat.app.AppCompatActivity

class ActivityHolder(val activity: AppCompatActivity) {
}
