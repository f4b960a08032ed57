/*
 * RecyclerView adapter that shows a list of PropertyItem rows and creates each row's holder by
 * reflection from the class and layout registered for its view type. An item's getRegisterErrors
 * value serves as its view type, and binding goes through PropertyViewHolder.bindProperty.
 */
package app.screen.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class PropertyAdapter(
    private val mContext: Context,
    private val mViewHolderMap: Map<Int, Map<String, Any?>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var properties = emptyList<PropertyItem>()

    private var inflater: LayoutInflater? = LayoutInflater.from(mContext)

    override fun getItemCount() = properties.size

    /**
     * Keeps the given list by reference and redraws every row.
     */
    fun setProperties(properties: List<PropertyItem>) {
        this.properties = properties
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) = properties[position].getRegisterErrors()

    /**
     * Holders that are not PropertyViewHolder are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? PropertyViewHolder)?.bindProperty(properties[position])
    }

    /**
     * Example: view type 3 looks up entry 3, inflates its layout into a new view and calls the
     * holder class's (View, Context) constructor; a missing entry, class or layout throws.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // pick from mViewHolderMap
        val map =  mViewHolderMap[viewType]!!
        val clazz = map["VIEW_HOLDER_KEY_CLASS"] as? Class<*>
        val layout = map["VIEW_HOLDER_KEY_LAYOUT"] as? Int
        // create RecyclerView.ViewHolder using clazz
        val constructor = clazz!!.getConstructor(View::class.java, Context::class.java)
        val holder = constructor.newInstance(inflater!!.inflate(layout!!, viewGroup, false), mContext) as  RecyclerView.ViewHolder
        return holder
    }

    companion object
}
