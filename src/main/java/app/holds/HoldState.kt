package app.holds

/** Whether a physical copy can be held by the user. */
enum class HoldState { AVAILABLE, ALREADY_HELD, HOLDABLE }
