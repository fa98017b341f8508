package app.webbridge

import e.h_2

class ActivityHolder(private val activity: h_2) {
}
