package app.accounts

abstract class DrawerStateListener {

    open fun onStateChanged(newState: Int) {
    }
}
