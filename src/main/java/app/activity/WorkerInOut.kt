package app.activity

interface WorkerInOut {
    /**
     * A flow reports its end here, under the push type and tag it was created with.
     */
    fun notifyResult(
        type: String?,
        tag: String?,
        result: Map<String, Any?>?
    )
}
