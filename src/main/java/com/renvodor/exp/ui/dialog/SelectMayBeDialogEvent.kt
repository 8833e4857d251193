package com.renvodor.exp.ui.dialog

/**
 * Posted on RxBus to close every SelectMayBeDialog that listens for it.
 */
class SelectMayBeDialogEvent
