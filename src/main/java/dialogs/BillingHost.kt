package dialogs

/** A screen that hosts the billing flow. */
interface BillingHost
