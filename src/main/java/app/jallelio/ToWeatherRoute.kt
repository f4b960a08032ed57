/*
 * Navigation property for NavAction.TO_WEATHER that carries a region code, which may be null and
 * is read back through getRegionCode.
 */
package app.jallelio

import app.screen2.NavAction
import app.screen2.NavProperty

class ToWeatherRoute constructor(
    private val regionCode: String?
): NavProperty() {
    override val action: NavAction
        get() = NavAction.TO_WEATHER

    fun  getRegionCode(): String?{
        return regionCode
    }
}
