package app.record

import app.util.JsonParser

/** One result a sync task produced: the result JSON that goes to the service's clients. */
class SyncRecord() {

    private var json: String = ""

    constructor(json: String) : this() {
        this.json = json
    }

    fun setJson(json: String) {
        this.json = json
    }

    fun getJson(): String = json

    fun toJson(): String = json

    fun toValues(): String = json

    fun toMap(): MutableMap<String, Any> = JsonParser.parseMap(json)?.toMutableMap() ?: HashMap()
}
