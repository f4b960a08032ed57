/*
 * Shows a modal tutorial dialog whose pages are the fragment classes that TutorialPages lists for
 * the given type. onCreateView builds the pager and its buttons, and showInitialRatio sets the
 * first counter. From then on, a page listener keeps the counter and button visibility in step
 * with the current page. Each button tap is reported through pushRequest, and only Close calls
 * back to actionInterface with the dialog's tag.
 */
package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.analytics3.AnalyticsEvent
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.AnalyticsEvent as RequestType
import app.event3.ScreenId
import app.event3.TrackerEvents
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.tutorial.TutorialPages.DialogItemType
import kotlin.reflect.KClass

class TutorialDialogFragment:DialogFragment(){

    /**
     * Set only by create(); a fragment built any other way, such as one re-instantiated by the
     * framework, leaves all four null.
     */
    private var tutorialType: DialogItemType? = null
    private var pushRequest: TrackerEvents? = null
    private var tag: String? = null

    private var actionInterface: TutorialActionListener? = null

    val tutorialName = ScreenId.TUTORIAL.name

    interface TutorialActionListener {
        fun onTutorialAction(values:Map<String, Any>, type:String, tag:String)
    }

    companion object{
        /**
         * Use this instead of the constructor: show() adds nothing and onCreate dismisses unless
         * all four values are set here.
         */
        fun create(type: DialogItemType, pushRequest: TrackerEvents, tag:String, actionInterface:TutorialActionListener): TutorialDialogFragment {
            val f = TutorialDialogFragment()

            f.tutorialType = type
            f.pushRequest = pushRequest
            f.tag = tag
            f.actionInterface = actionInterface

            return f
        }
    }

    /**
     * Page classes for tutorialType, filled in onCreateView; its size drives the adapter and the
     * counter, and it stays empty when the type is null or has no entry.
     */
    private var itemClasses : List<KClass<*>> = emptyList()

    /**
     * Sends one SEND_EVENT request under the tutorial screen name with a single-entry map holding
     * the action; the !! throws if pushRequest was never set.
     */
    private fun trackTutorialAction(action:AnalyticsEvent){
        val parameters = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to action
        )

        pushRequest!!.register(RequestType.SEND_EVENT.id, tutorialName, parameters)
    }

    /**
     * Initial visibility matches the first page, with only Next shown, because onPageSelected does
     * not fire for the starting page.
     */
    private fun bindButtons(view:View, viewPager: ViewPager){
        // **********************************
        // Event[prev_button_clicked]
        // **********************************
        view.findViewById<Button>(ViewIds.dialog_tutorial_prev_button)
            .apply {
                setOnClickListener{ onPrevClicked(viewPager, it) }
                visibility = View.GONE
            }

        // **********************************
        // Event[next_button_clicked]
        // **********************************
        view.findViewById<Button>(ViewIds.dialog_tutorial_next_button)
            .apply {
               setOnClickListener {onNextClicked(viewPager, it)}
                visibility = View.VISIBLE
            }

        // **********************************
        // Event[close_button_clicked]
        // **********************************
        view.findViewById<Button>(ViewIds.dialog_tutorial_close_button)
            .apply {
                setOnClickListener {onCloseClicked(it)}
                visibility = View.GONE
            }
    }

    private fun onPrevClicked(viewPager:ViewPager, view: View) {
        trackTutorialAction(AnalyticsEvent.TUTORIAL_TAPPED_PREV)

        viewPager.currentItem -= 1

    }

    private fun onNextClicked(viewPager:ViewPager, view: View)  {
        trackTutorialAction(AnalyticsEvent.TUTORIAL_TAPPED_NEXT)

        // Next is hidden on the last page; reaching that page reveals Close through
        // onPageSelected.
        viewPager.currentItem += 1
    }

    private fun onCloseClicked(view: View) {
        trackTutorialAction(AnalyticsEvent.TUTORIAL_TAPPED_CLOSE)


        // Does not dismiss the dialog; it passes {EVENT_TYPE: CLOSE}, the SHOW_TUTORIAL id and the
        // create() tag to the listener.
        mapOf("EVENT_TYPE" to "CLOSE").let { params ->
            actionInterface!!.onTutorialAction(params, DialogShowEvent.SHOW_TUTORIAL.id, tag!!)
        }
    }

    /**
     * Sizes the window to 90% of screen width and height, e.g. 1080x1920 pixels gives 972x1728; if
     * the dialog or window is missing, lp is null and nothing changes.
     */
    private fun resizeDialog() {

        val lp: WindowManager.LayoutParams? = dialog?.window?.attributes


        val displayRectangle = resources.displayMetrics

        lp?.width = (displayRectangle.widthPixels * 0.9).toInt()
        lp?.height = (displayRectangle.heightPixels * 0.9).toInt()

        dialog?.window?.attributes = lp


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs here because the dialog and its window exist by this point, unlike in onCreate.
        resizeDialog()

        dialog?.setCancelable(false) // 그 외 모든 화면 터치 금지(비활성화) !!!
        dialog?.setCanceledOnTouchOutside(false) // 다열로그 밖에 화면 터치 금지
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dismisses right away when any create() value is absent, so no tutorial is shown without
        // its tracker and callback.
        if(tutorialType == null || pushRequest == null || tag == null || actionInterface == null){

            /**
             * panic
             * show() callback 을 걸어주지 않고 dismiss()
             */

            dismiss()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        itemClasses = tutorialType?.let {
            TutorialPages.tutorialMap[it]
        } ?: emptyList()

        val root = inflater.inflate(LayoutRes.dialog_tutorial_base, container, false)
            .apply root@{
                findViewById<ViewPager>(ViewIds.view_pager_dialog)
                    .apply{
                        // Uses the child manager because the pages are nested inside this dialog
                        // fragment.
                        adapter = TutorialPagerAdapter(childFragmentManager, itemClasses)

                        bindButtons(this@root, this)
                        // Sets the counter to 1 of size because the page listener is not called
                        // for the starting page.
                        showInitialRatio(this@root)

                        setupPageIndicator(this@root, this)
                    }
            }

        return root
    }

    private fun setupPageIndicator(view:View, viewPager: ViewPager){
        val ratio = view.findViewById<TextView>(ViewIds.dialog_tutorial_ratio)
        val prev = view.findViewById<Button>(ViewIds.dialog_tutorial_prev_button)
        val next = view.findViewById<Button>(ViewIds.dialog_tutorial_next_button)
        val close = view.findViewById<Button>(ViewIds.dialog_tutorial_close_button)


        viewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // With 3 pages, position 2 formats the counter with 3 and 3, shows Prev, hides Next
            // and shows Close; position 0 hides Prev.
            override fun onPageSelected(position: Int) { // 페이지 전환이 끝났을 때 호출 되는 메서드
                val size = itemClasses.size

                ratio.text = getString(StringResourceIds.dialog_tutorial_ratio, position + 1, size)

                prev.visibility = if(position == 0) View.GONE
                                  else View.VISIBLE

                next.visibility = if(position == (size-1)) View.GONE
                                  else View.VISIBLE

                close.visibility = if(position == (size-1)) View.VISIBLE
                                   else View.GONE

            }
        })
    }

    private fun showInitialRatio(view: View){

        val ratio = view.findViewById<TextView>(ViewIds.dialog_tutorial_ratio)

        ratio.text = getString(StringResourceIds.dialog_tutorial_ratio, 1, itemClasses.size)
    }

    override fun show(manager: FragmentManager, tag: String?) {

        if(tutorialType == null || pushRequest == null || this.tag == null || actionInterface == null){
            /**
             * panic
             * show() callback 을 걸어주지 않고 show()
             */

            return
        }


        // The tag argument names the fragment in the manager and is separate from the callback tag
        // field.
        manager.beginTransaction().let {
            /**
             * FragmentTransaction.commit()
             * - Note that you must call commit() for the transaction to be scheduled to run on the main thread
             */
            it.add(this, tag)
            it.commit()
        }
    }
}
