package app.activity

interface WorkerInOut {
    /**
     * Unlike BaseFlow.onResult, the result map here allows null keys.
     */
    fun notifyResult(
        type: String?,
        tag: String?,
        result: Map<String?, Any?>?
    )
}
