/*
 * Keeps the progress rows of one month that are Accomplished, then checks each one against the
 * earned list by evraBexId. A row stays in the result unless some earned row with the same id has
 * points above zero. The earned list is not filtered by month, and hasAccomplishedUnearned only
 * asks whether that result is empty.
 */
package app.evrabex

/**
 * Pairs progress rows with earned rows through the shared evraBexId.
 */
object AccomplishedProgressFilter {

    // Accomplished progress entries of the month that have no earned entry with points yet
    fun findAccomplishedUnearned(
        targetYm: String,
        progressList: List<EvraBexProgressModel>,
        earnedList: List<EvraBexModel>
    ): List<EvraBexProgressModel> {
        // The first pass needs both an exact targetYm string match and the Accomplished state, so
        // a Accomplished row of another month never reaches the earned check.
        val filteredAccomplishedList = ArrayList<EvraBexProgressModel>()
        for (progress in progressList) {
            if (progress.accomplishState == BaseEvraBexModel.AccomplishState.Accomplished && progress.targetYm == targetYm) {
                filteredAccomplishedList.add(progress)
            }
        }
        // If no row passed the first pass, the method returns at once and the earned list is never
        // scanned.
        if (filteredAccomplishedList.isEmpty()) {
            return emptyList()
        }
        val result = ArrayList<EvraBexProgressModel>()
        for (item in filteredAccomplishedList) {
            // Each remaining row scans the earned list from the start. points truncates the stored
            // Double, so an earned row holding 0.7 reads as 0, and the progress row still counts
            // as unearned.
            val earned = earnedList.firstOrNull { e ->
                e.evraBexId == item.evraBexId && e.points > 0
            }
            if (earned == null) {
                result.add(item)
            }
        }
        return result
    }

    /**
     * Builds the full filtered list and only checks whether it is empty.
     */
    fun hasAccomplishedUnearned(
        targetYm: String,
        progressList: List<EvraBexProgressModel>,
        earnedList: List<EvraBexModel>
    ): Boolean {
        return findAccomplishedUnearned(
            targetYm,
            progressList,
            earnedList
        ).isNotEmpty()
    }
}
