/*
 * Runs an input form as a state machine: each step sets `state` and calls dispatchState, which
 * runs the handler mapped to that state with an optional result map. initStateMaps must run first,
 * with an Int "ID" and a String "PUSH_TYPE" in the screen params, and controller must be non-null,
 * or every entry point returns through isReady. The usual path is LOAD_VIEW, INITIALIZED, a main
 * button tap, VALIDATE_INPUT, ON_VALIDATE_INPUT, then FAIL_VALIDATE back to INITIALIZED or
 * SUCCESS_VALIDATE. executeAction then allows or denies, and an allowed run pushes the inputs and
 * ends in END_EXECUTE, then INITIALIZED.
 */
package app.toolinput

import analytics.StyledText
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.colors.TabConfig
import app.data.ErrorCodes.ApiErrorCode
import app.data.ThemeResources
import app.toolinput.ToolInputConfig.ExecuteState
import app.event3.ComponentType
import app.event3.ExtraKey
import app.event3.InputValidation
import androidx.collection.ArrayMap as a_2
import app.resource.DimenRes
import app.toolbar.ToolBar
import app.toolbar.ToolBarFragment
import app.util.ShadowHelper
import app.input.validation.InputValidator2
import app.input.validation.ValidationParameter.InputKind

abstract class InputFormFragment: InputFormCallbacks() {

    /**
     * Current step of the form; NONE and INITIALIZED have no handler in stateHandlers, so
     * dispatching them does nothing and the form waits for input.
     */
    private var state = ExecuteState.NONE

    abstract fun getInputFields(): Map<Int, Any?>

    abstract fun getValidatorList(): List<Map<String, Any?>>

    abstract fun getToolBarStyle(): ToolBar

    abstract fun getScreenParams(): Map<String, Any?>

    /**
     * Maps a result type from onFormResult to the next state: the validation id leads to
     * ON_VALIDATE_INPUT and the screen's push type leads to END_EXECUTE.
     */
    lateinit var validateTypeStates: Map<String, ExecuteState>

    //  受信した結果の種類と押下されたボタンから次の状態を決める
    fun initStateMaps() {
        // Without a String "PUSH_TYPE" neither map is set, so isReady stays false and the form
        // never loads.
        val pushType = getScreenParams()["PUSH_TYPE"] as? String?: return
        validateTypeStates = mapOf(
            InputValidation.VALIDATE.id to ExecuteState.ON_VALIDATE_INPUT,
            pushType to ExecuteState.END_EXECUTE,
        )
        // viewStates is set only when "ID" is an Int; that id is the main button's, so
        // onMainButtonClick maps a tap on it to TAPPED_MAIN_BUTTON.
        getScreenParams()["ID"].let {
            if (it is Int) {
                viewStates = mapOf(
                    it to ExecuteState.TAPPED_MAIN_BUTTON
                )
            }
        }
    }
    private lateinit var viewStates: Map<Int, ExecuteState>

    private var changeHandlers: Map<String, (String, Any?) -> Unit> = emptyMap()

    /**
     * Looks up a handler by type and passes it both the type and the new value.
     */
    override fun onValueChanged(type: String, changed: Any?) {
        if (!isReady()) return
        changeHandlers[type]?.let { handler -> handler(type, changed) }
    }

    private var typeStates: Map<String, ExecuteState> = emptyMap()

    /**
     * A type found in typeStates replaces the state and dispatches with no result.
     */
    override fun onTypeUpdated(type: String) {
        if (!isReady()) return
        typeStates[type]?.let {
            state = it
            dispatchState(null)
        }
    }

    /**
     * The result is ignored unless its type is known and its tag is this form's key; it is
     * accepted whatever the current state is.
     */
    override fun onFormResult(type: String, tag: String, result: Map<String, Any?>?) {
        if (!isReady()) return
        val next = validateTypeStates[type] ?: return
        if (tag != ToolInputConfig.toolInputKey) return
        state = next
        dispatchState(result)
    }

    fun setInputTexts(param: Map<Int, String?>?) {
        if (!isReady()) return
        // Texts are filled in only while the form is idle, so values cannot change during
        // validation or execution.
        if (state != ExecuteState.INITIALIZED) return
        param?: return
        param.forEach { (id, text) ->
            if (!getInputFields().containsKey(id)) return@forEach
            view!!.findViewById<EditText>(id)?.let { v ->
                v.setText(text)
            }
        }
    }

    /**
     * Action names accepted by executeAction; any other name is ignored.
     */
    private var actionStates: Map<String, ExecuteState> = mapOf(
        "ALLOW_EXEC"  to ExecuteState.ALLOW_EXECUTE,
        "DENY_EXEC"   to ExecuteState.DENY_EXECUTE
    )

    /**
     * Called after SUCCESS_VALIDATE to continue: "ALLOW_EXEC" goes on to start execution with
     * param, "DENY_EXEC" returns to INITIALIZED.
     */
    fun executeAction(action: String, param: Map<String, Any?>?) {
        if (!isReady()) return
        actionStates[action]?.let {
            state = it
            dispatchState(param)
        }
    }

    /**
     * Both lateinit maps must be set and controller present; every handler checks this, so nothing
     * touches views or the controller before initStateMaps.
     */
    private fun isReady() = ::validateTypeStates.isInitialized
            && controller != null
            && ::viewStates.isInitialized

    //  状態ごとの処理
    private var stateHandlers: Map<ExecuteState, (Map<String, Any?>?) -> Unit> = mapOf(
        ExecuteState.LOAD_VIEW                  to ::loadView,
        ExecuteState.TAPPED_MAIN_BUTTON         to ::tappedMainButton,
        ExecuteState.VALIDATE_INPUT             to ::validateInput,
        ExecuteState.ON_VALIDATE_INPUT          to ::onValidateInput,
        ExecuteState.FAIL_VALIDATE              to ::failValidate,
        ExecuteState.SUCCESS_VALIDATE           to ::successValidate,
        ExecuteState.DENY_EXECUTE               to ::denyExecute,
        ExecuteState.ALLOW_EXECUTE    to ::allowExecute,
        ExecuteState.START_EXECUTE              to ::startExecute,
        ExecuteState.END_EXECUTE                to ::endExecute
    )

    /**
     * Runs from onActivityCreated; builds the tool bar, fields and button, then settles in
     * INITIALIZED.
     */
    private fun loadView(result: Map<String, Any?>?) {
        if (!isReady()) return
        setupToolBar()
        setupInputFields()
        setupMainButton()
        state = ExecuteState.INITIALIZED
        dispatchState(null)
    }

    fun tappedMainButton(param: Map<String, Any?>?) {
        if (!isReady()) return
        state = ExecuteState.VALIDATE_INPUT
        dispatchState(null)
    }

    private fun validateInput(result: Map<String, Any?>?) {
        if (!isReady()) return
        // Builds one parameter map per visible field that has both a free-field value and an input
        // kind; fields lacking either are left out. The list, possibly empty, goes to the
        // controller, whose answer returns through onFormResult.
        mutableListOf<Map<String, Any>>().apply {
            getInputFields().forEach { (id, value) ->
                val editText = view!!.findViewById<EditText>(id) ?: return@forEach
                val config = value as? Map<String, Any> ?: return@forEach
                config["VALIDATE_FREE_FIELD"]?.let { free ->
                    config["VALIDATE_INPUT_KIND"]?.let { input ->
                        val visibility = config["VISIBILITY"] as? Int
                        // A field with no "VISIBILITY" entry counts as visible; hidden fields are
                        // neither validated nor pushed.
                        if (visibility == null || visibility == View.VISIBLE) {
                            val text = editText.text.toString()
                            val param = formatText(text, input as? InputKind)
                            add(
                                mapOf(
                                    ExtraKey.TARGET_STRING.name   to param,
                                    ExtraKey.FREE_FIELD.name      to free,
                                    ExtraKey.INPUT_KIND.name      to input
                                )
                            )
                        }
                    }
                }
            }
        }.let { list ->
            controller!!.register(
                InputValidation.VALIDATE.id,
                ToolInputConfig.toolInputKey,
                mapOf(ExtraKey.VALIDATE_PARAMETERS.name to list)
            )
        }
    }

    //  バリデータの同期メソッドで取得したエラー・ステータスの集計
    private fun onValidateInput(result: Map<String, Any?>?) {
        if (!isReady()) return
        result ?: return
        // Without a KEY_ERROR map the method returns and the state stays ON_VALIDATE_INPUT.
        val error = result["KEY_ERROR"] as? Map<*, *> ?: return
        val validators = result["KEY_PUSH_RESULT"] as? List<*>
        // Validator codes are collected only when the error map is non-empty; each element of
        // KEY_PUSH_RESULT must then be an InputValidator2 or the cast throws, and a missing list
        // returns with the state unchanged.
        val errorCodes = mutableListOf<Int>().also { list ->
            if (error.isNotEmpty()) {
                validators ?: return
                validators.forEach {
                    val validator  = it as InputValidator2
                    list.add(validator.lastErrorCode)
                }
            }
        }
        // Each configured validator function is then called with its "ARGUMENTS"; one returning
        // null or no ApiErrorCode adds nothing. For example, validator codes 3 and 7 plus an extra
        // status 5 give the list [3, 7, 5] and KEY_VALIDATE_ERROR_CODE 3.
        getValidatorList().forEach validator@ { config ->
            val function = config["FUNCTION"]
                    as? ((Any?) -> Map<String, Any?>?)
                ?: return@validator
            val validatorResult = function(config["ARGUMENTS"])
                ?: return@validator
            val code = validatorResult["KEY_EXTRA_ERROR_STATUS"] as? ApiErrorCode
                ?: return@validator
            errorCodes.add(code.status)
        }
        // Any collected code means failure; on success the controller's own result is passed on.
        if (errorCodes.isNotEmpty()) {
            state = ExecuteState.FAIL_VALIDATE
            dispatchState(
                mapOf(
                    "KEY_VALIDATE_ERROR_CODE" to errorCodes.first(),
                    "KEY_VALIDATE_ERROR_CODE_LIST" to errorCodes
                )
            )
        } else {
            state = ExecuteState.SUCCESS_VALIDATE
            dispatchState(result)
        }
    }

    /**
     * A null param leaves the state at FAIL_VALIDATE instead of returning to INITIALIZED.
     */
    fun failValidate(param: Map<String, Any?>?) {
        if (!isReady()) return
        param ?: return
        handleValidateResult(param)
        state = ExecuteState.INITIALIZED
        dispatchState(null)
    }

    fun successValidate(param: Map<String, Any?>?) {
        if (!isReady()) return
        // On success the state stays SUCCESS_VALIDATE; the main button is locked until
        // executeAction moves to ALLOW_EXECUTE or DENY_EXECUTE.
        handleValidateResult(param)
    }

    //  入力値と受け取ったパラメータをまとめてPUSHする
    fun startExecute(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Field texts go in under each field's String "API_PARAMETER_KEY"; fields without one or
        // not visible are left out. Entries of param are then copied over the same map, so a key
        // present in both keeps the param value.
        a_2<String, Any?>().apply {
            getInputFields().forEach { (id, value) ->
                val editText = view!!.findViewById<EditText>(id)?: return@forEach
                (value as? Map<String, Any>)?.let { config ->
                    config["API_PARAMETER_KEY"]?.let { key ->
                        if (key is String) {
                            val visibility = config["VISIBILITY"] as? Int
                            if (visibility == null || visibility == View.VISIBLE) {
                                val input = config["VALIDATE_INPUT_KIND"]
                                val text = formatText(editText.text.toString(), input as? InputKind)
                                put(key, text)
                            }
                        }
                    }
                }
            }
        }.let { map ->
            param?.takeIf { it.isNotEmpty() }?.forEach { (key, value) ->
                map[key] = value
            }
            // Without a push type nothing is sent and the state stays START_EXECUTE.
            val pushType = getScreenParams()["PUSH_TYPE"] as? String?: return
            controller!!.register(pushType, ToolInputConfig.toolInputKey, map)
        }
    }

    /**
     * Only mail address input is trimmed, so " abc " becomes "abc"; other kinds and a null kind
     * pass through unchanged. Validation and push both use it, so both see the same value.
     */
    fun formatText(text: String, kind: InputKind?): String {
        return when(kind) {
            InputKind.MAIL_ADDRESS -> text.trim()
            else -> text
        }
    }

    /**
     * Starts the machine; if initStateMaps has not run yet, dispatchState returns and LOAD_VIEW
     * never runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = ExecuteState.LOAD_VIEW
        dispatchState(null)
    }

    /**
     * Returns null when the view has no EditText with this id.
     */
    fun getInputText(id: Int): String? {
        return view!!.findViewById<EditText>(id)?.text?.toString()
    }

    /**
     * Forwards its result unchanged to startExecute as extra push parameters.
     */
    private fun allowExecute(result: Map<String, Any?>?) {
        if (!isReady()) return
        state = ExecuteState.START_EXECUTE
        dispatchState(result)
    }

    fun denyExecute(param: Map<String, Any?>?) {
        if (!isReady()) return
        state = ExecuteState.INITIALIZED
        dispatchState(null)
    }

    /**
     * Handles the push response: a non-empty KEY_ERROR map is passed to handleResult alone, an
     * empty one passes the whole response. If KEY_ERROR is missing or not a map, nothing happens
     * and the state stays END_EXECUTE.
     */
    fun endExecute(param: Map<String, Any?>?) {
        if (!isReady()) return
        param ?: return
        (param["KEY_ERROR"] as? Map<String, Any>)?.let {
            if (it.isNotEmpty()) {
                handleResult(it)
                state = ExecuteState.INITIALIZED
                dispatchState(null)
            } else {
                handleResult(param)
                state = ExecuteState.INITIALIZED
                dispatchState(null)
            }
        }
    }

    /**
     * States without an entry in stateHandlers, such as INITIALIZED, do nothing here.
     */
    private fun dispatchState(result: Map<String, Any?>?) {
        if (!isReady()) return
        stateHandlers[state]?.let { handler ->
            handler(result)
        }
    }

    /**
     * Tool bar results are forwarded to onToolAction once the form is ready.
     */
    private fun onReceiveToolResult(action: String, result: Map<String, Any?>?) {
        if (!isReady()) return
        onToolAction(action, result)
    }

    fun handleResult(param: Map<String, Any?>?) {
        if (!isReady()) return
        // A non-null "ERROR_STATUS" selects the error callback; a null param goes to
        // onResultReceived.
        if (param != null && param["ERROR_STATUS"] != null) {
            onErrorStatusReceived(param)
        } else {
            onResultReceived(param)
        }
    }

    fun handleValidateResult(param: Map<String, Any?>?) {
        if (!isReady()) return
        // onValidateInput's failure path always puts an Int code under this key, so it reaches
        // onValidateError.
        if (param != null && param["KEY_VALIDATE_ERROR_CODE"] is Int) {
            onValidateError(param)
        } else {
            onValidateSuccessResult(param)
        }
    }

    private fun setupToolBar() {
        // The tool bar reports back through onReceiveToolResult and registers color views through
        // addChangeColorView, as the main button does, and is placed in the container given by the
        // style's itemId.
        val tag = super.buildFragmentTag(this::class.java, ComponentType.TOOL_BAR.name, 0)
        val fragment = ToolBarFragment.create(
            result = null,
            bundleKey = getToolBarStyle(),
            resultHandler = ::onReceiveToolResult
        )
        fragment.setHandlers(
            controller = controller!!,
            changeColorHandler = ::addChangeColorView
        )
        super.addItemFragment(tag, fragment, getToolBarStyle().itemId, 2)
    }

    fun setupInputFields() {
        // Fields whose config lacks an Int "INPUT_TYPE" or "PLACEHOLDER" are skipped and keep
        // their layout settings.
        getInputFields().forEach { (id, value) ->
            val config = value as? Map<String, Any?> ?: return@forEach
            val input = config["INPUT_TYPE"] as? Int ?: return@forEach
            val place = config["PLACEHOLDER"] as? Int ?: return@forEach
            val decoPlaceHolder = config["PLACE_HOLDER_DECO_PARAMETER"] as? Map<String, Any?>?
            val visibility = config["VISIBILITY"] as? Int?
            val gravity = config["GRAVITY"] as? Int?
            val background = config["BACKGROUND"] as? Int?
            view!!.findViewById<EditText>(id).let { view ->
                view.inputType = input
                applyInputType(input, view)
                applyHint(place, decoPlaceHolder, view)
                applyVisibility(visibility, view)
                applyGravity(gravity, view)
                applyBackground(background, view)
            }
        }
    }

    fun setupMainButton() {
        // "ID" and "TEXT" must be Int resource values, or the casts throw.
        val id = getScreenParams()["ID"] as Int
        view!!.findViewById<Button>(id).apply {
            setText(getScreenParams()["TEXT"] as Int)
            setOnClickListener { onMainButtonClick(it) }
            setBackgroundResource(ThemeResources.buttonMainDrawable)
            // Without a context the button keeps its text, listener and background but gets no
            // shadow and no color registration.
            this@InputFormFragment.context?: return
            ShadowHelper.setShadow(this@InputFormFragment.context!!, this, DimenRes.shadow_depth_sl)
            val tag = ToolInputConfig.toolInputKey + "VIEW_TAG_MAIN_BUTTON"
            addChangeColorView(
                tag,
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM"        to emptyMap<String, Any?>(),
                    "CHANGE_COLOR_VIEW_KEY_TYPE"         to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
                    "CHANGE_COLOR_VIEW_KEY_VIEW"         to this@apply
                )
            )
        }
    }

    private fun onMainButtonClick(view: View) {
        if (!isReady()) return
        // Taps are ignored outside INITIALIZED, so a second tap during validation or execution
        // starts nothing.
        if (state != ExecuteState.INITIALIZED) return
        viewStates[view.id]?.let {
            state = it
            dispatchState(null)
        }
    }

    //  decoParameter - 部分色を変える
    fun applyHint(
        hint:              Int,
        decoParameter:     Map<String, Any?>?,
        editText:          EditText
    ) {
        // With no decoration the plain hint is set; with one, the hint is set only if both "COLOR"
        // and "TARGET" are Int, and the TARGET string resource's text is painted in the COLOR
        // resource.
        val text = getString(hint)
        decoParameter ?: run {
            editText.hint = text
            return
        }
        (decoParameter["COLOR"] as? Int)?.let { color ->
            (decoParameter["TARGET"] as? Int)?.let { target ->
                StyledText.create(
                    original = text,
                    targets = listOf(context!!.getString(target)),
                    param = mutableMapOf<String, Any>(
                        "PAINT_COLOR" to mapOf(
                            "PAINT_COLOR" to ContextCompat.getColor(context!!, color)
                        )
                    )
                ).buildSpannable().also { spannable ->
                    editText.hint = spannable
                }
            }
        }
    }

    fun applyVisibility(
        visibility: Int?,
        editText: EditText
    ) {
        // Reset to VISIBLE first so that a config without "VISIBILITY" always shows the field.
        editText.visibility = View.VISIBLE
        visibility?.let { editText.visibility = it }
    }

    fun applyBackground(
        bg: Int?,
        editText: EditText
    ) {
        // A null background leaves the layout's drawable in place.
        bg?.let { editText.background = ContextCompat.getDrawable(context!!, it) }
    }

    fun applyInputType(
        inputType: Int,
        editText: EditText
    ) {
        editText.inputType = inputType
    }

    fun applyGravity(gravity: Int?, editText: EditText) {
        // The default applies whenever "GRAVITY" is absent; a given value replaces it entirely
        // rather than being combined with it.
        editText.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        gravity?.let { editText.gravity = it }
    }
}
