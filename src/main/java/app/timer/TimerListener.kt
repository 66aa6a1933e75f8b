package app.timer

/** The host of TimerDialogFragment and AppListDialog, whose buttons report to it. */
interface TimerListener
