package app.timer

/** The host of RequestPermissionsDialogFragment, whose button asks it for the permissions. */
interface RequestPermissionsDialogListener
