/*
 * Turns a type string and parameter map into list items, and appends them to the list held by the
 * base class. Each recognized type has one builder, and each builder returns a single item. The
 * tap callback given at construction is registered with the base class. It is also passed to every
 * message factory that accepts one. An unrecognized type adds nothing beyond what the base class
 * load itself does.
 */
package app.mypage2

import android.content.Context
import app.message.model.ActionMessage
import app.message.model.BannerMessage
import app.message.model.DividerMessage
import app.message.model.GroupActionMessage
import app.message.model.TextOnlyMessage
import app.message.model.TextTimestampMessage
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class MenuProperties(
  tappedFunc: (String, Map<String, Any?>) -> Unit): PropertyManager() {
  companion object Factory {
    fun create(tappedFunc: (String, Map<String, Any?>) -> Unit): MenuProperties {
      return MenuProperties(tappedFunc)
    }
  }

  private val onTapped = tappedFunc
  /**
   * Dispatch table from type name to builder. "DUMMY" yields a divider that ignores both the
   * parameters and the callback.
   */
  private val propertyBuilders = mapOf<String, ((Context, Map<String, Any>) -> List<PropertyItem>)>(
    "MENU" to this::createMenuProperty,
    "TITLE" to this::createTitleProperty,
    "PREMIUM_MENU" to this::createPremiumMenuProperty,
    "PREMIUM_DATE" to this::createPremiumDateProperty,
    "DUMMY" to this::createDummyProperty,
    "BANNER" to this::createBannerProperty)

  init {
    // Runs after onTapped and propertyBuilders are initialized, because Kotlin runs property
    // initializers and init blocks in declaration order.
    super.setTappedFunc(tappedFunc)
  }

  fun createBannerProperty(context: Context,
                           param: Map<String, Any>): List<PropertyItem> {
    return listOf(BannerMessage.create(param, onTapped))
  }

  fun createDummyProperty(context: Context,
                          param: Map<String, Any>): List<PropertyItem> {
    return listOf(DividerMessage.create())
  }

  fun createMenuProperty(context: Context,
                         param: Map<String, Any>): List<PropertyItem> {
    return listOf(ActionMessage.create(param, onTapped))
  }

  fun createPremiumDateProperty(context: Context,
                                param: Map<String, Any>): List<PropertyItem> {
    return listOf(TextTimestampMessage.create(param, onTapped))
  }

  fun createPremiumMenuProperty(context: Context,
                                param: Map<String, Any>): List<PropertyItem> {
    return listOf(GroupActionMessage.create(param, onTapped))
  }

  fun createTitleProperty(context: Context,
                          param: Map<String, Any>): List<PropertyItem> {
    return listOf(TextOnlyMessage.create(param, onTapped))
  }

  override fun loadProperties(context: Context,
                              type: String,
                              param: Map<String, Any?>) {
    // The base class load runs first for every type, including types this class does not
    // recognize.
    super.loadProperties(context, type, param)

    val propertyBuilder = propertyBuilders.get(type)
    if (propertyBuilder == null) {
      return
    }

    // Builds a new list with the new items after the existing ones, so calls accumulate in order.
    // For example, "TITLE" then "MENU" gives [text item, action item] until the list is cleared
    // elsewhere.
    properties = (
      (properties + propertyBuilder.invoke(context, param as Map<String, Any>)).toMutableList())
  }
}
