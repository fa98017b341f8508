package ui

import androidx.appcompat.app.AppCompatActivity

/** The activity that an activity's subcomponent is made for. */
class RequestWrapper(@JvmField val activity: AppCompatActivity)
