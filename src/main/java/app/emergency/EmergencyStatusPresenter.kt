package app.emergency

/** The home screen's presenter, as its bound-reference adapters name it. */
typealias EmergencyStatusPresenter = FamilyHomeFragment
