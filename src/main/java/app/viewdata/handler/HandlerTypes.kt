package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData

/** Applies one kind of received data (view data, message json, data type, data text). */
typealias HandleDataFunc = (ViewData, Map<String, Any?>, String, String) -> Unit

/** A data handler held in a handler map. */
typealias DataHandlerClosure = (ViewData, Map<String, Any?>, String, String) -> Unit
