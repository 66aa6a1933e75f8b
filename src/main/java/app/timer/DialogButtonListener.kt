package app.timer

/** The host of UsageAccessDialogFragment, whose button reports to it. */
interface DialogButtonListener
