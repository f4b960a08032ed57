/*
 * Maps each tutorial type to the ordered fragment classes shown as its pages; the dialog reads
 * this map to fill its pager and page counter.
 */
package app.tutorial

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import tutorial3.GvPage1Fragment
import tutorial3.GvPage2Fragment
import tutorial3.GvPage3Fragment
import tutorial3.Page1Fragment
import tutorial3.Page2Fragment
import tutorial3.Page3Fragment

object TutorialPages {

    enum class DialogItemType {
        FirstTutorial,
        FirstTutorialForGv
    }

    /**
     * List order is page order, and a type missing here gives the dialog zero pages.
     */
    val tutorialMap:Map<DialogItemType, List<KClass<out Fragment>>> = mapOf(
        DialogItemType.FirstTutorial to listOf(
            Page1Fragment::class,
            Page2Fragment::class,
            Page3Fragment::class
        ),

        DialogItemType.FirstTutorialForGv to listOf(
            GvPage1Fragment::class,
            GvPage2Fragment::class,
            GvPage3Fragment::class
        )
    )

}
