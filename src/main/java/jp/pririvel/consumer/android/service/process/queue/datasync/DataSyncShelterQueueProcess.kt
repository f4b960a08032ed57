/*
 * Replaces the local shelter table with the shelters near the latitude and longitude given in the
 * parameters. After a successful response it deletes every stored shelter and then walks the
 * SHELTERS list. For each entry it either builds a new Shelter from a JSON map of the attributes
 * present or updates the matching stored model with the raw entry, and saves it. Success is
 * reported both when the list is missing and after the loop, so a response with no list leaves the
 * table empty.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import androidx.collection.ArrayMap
import app.api.ShelterRequest
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.ShelterDisasterKey
import app.model.Shelter
import app.queue.BaseQueueProcess
import app.util.DeviceInfoHelper
import app.util.JsonParser

class DataSyncShelterQueueProcess(context: Context) :
    BaseQueueProcess(context) {

    /**
     * Skips null values, so a key missing from the response is left out of the attribute JSON
     * instead of being stored as null.
     */
    private fun putAttribute(attributes: ArrayMap<String, Any>, column: Shelter.ShelterAttribute, value: Any?) {
        if (value == null) {
            return
        }
        attributes[column.keyStr] = value
    }

    override fun process(param: String) {
        val params = JsonParser.parseMap(param)
        if (params == null) {
            notifyError(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // Both coordinates are read through getDouble, and the request is sent without checking
        // that they were present.
        val currentLatitude = DeviceInfoHelper.getDouble(params, ShelterDisasterKey.LATITUDE.value)
        val currentLongitude = DeviceInfoHelper.getDouble(params, ShelterDisasterKey.LONGITUDE.value)

        val response = ShelterRequest.nearbyShelters(currentLatitude, currentLongitude)
        if (!response.isOk) {
            notifyResponseError(actionType(), response)
            return
        }

        val body = JsonParser.parseJsonObject(response.bodyText)
        if (body == null) {
            notifyError(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val shelters = body[ShelterDisasterKey.SHELTERS.value] as? List<Map<String, Any>>
        // The delete runs before the list is checked, so a body without a usable SHELTERS list
        // still clears every stored shelter.
        Shelter.deleteAll(appContext())

        if (shelters == null) {
            notifySuccess(actionType())
            return
        }

        for (shelter in shelters) {
            // The numeric id is read as a double and converted to a string with formatDecimal, and
            // that string is used both for the lookup and as the key of a new model.
            val id = DeviceInfoHelper.formatDecimal(DeviceInfoHelper.getDouble(shelter, ShelterDisasterKey.ID.value))
            var model = Shelter.find(appContext(), id)
            if (model == null) {
                // The attributes copied here are the name, address, type, capacity and scale, one
                // flag for each disaster kind, and the coordinates.
                val attributes = ArrayMap<String, Any>()
                putAttribute(attributes, Shelter.ShelterAttribute.NAME, shelter[ShelterDisasterKey.NAME.value])
                putAttribute(attributes, Shelter.ShelterAttribute.ADDRESS, shelter[ShelterDisasterKey.ADDRESS.value])
                putAttribute(attributes, Shelter.ShelterAttribute.TYPE, shelter[ShelterDisasterKey.TYPE.value])
                putAttribute(attributes, Shelter.ShelterAttribute.TYPE_CODE, shelter[ShelterDisasterKey.TYPE_CODE.value])
                putAttribute(attributes, Shelter.ShelterAttribute.CAPACITY, shelter[ShelterDisasterKey.CAPACITY.value])

                putAttribute(attributes, Shelter.ShelterAttribute.SCALE, shelter[ShelterDisasterKey.SCALE.value])
                putAttribute(attributes, Shelter.ShelterAttribute.WIND_FLOOD, shelter[ShelterDisasterKey.WIND_FLOOD.value])
                putAttribute(attributes, Shelter.ShelterAttribute.LANDSLIDE, shelter[ShelterDisasterKey.LANDSLIDE.value])
                putAttribute(attributes, Shelter.ShelterAttribute.STORMSURGE, shelter[ShelterDisasterKey.STORMSURGE.value])
                putAttribute(attributes, Shelter.ShelterAttribute.EQ, shelter[ShelterDisasterKey.EQ.value])
                putAttribute(attributes, Shelter.ShelterAttribute.TSUNAMI, shelter[ShelterDisasterKey.TSUNAMI.value])
                putAttribute(attributes, Shelter.ShelterAttribute.FIRE, shelter[ShelterDisasterKey.FIRE.value])
                putAttribute(attributes, Shelter.ShelterAttribute.DELUGE, shelter[ShelterDisasterKey.DELUGE.value])
                putAttribute(attributes, Shelter.ShelterAttribute.VOLCANIC, shelter[ShelterDisasterKey.VOLCANIC.value])
                putAttribute(attributes, Shelter.ShelterAttribute.OTHER, shelter[ShelterDisasterKey.OTHER.value])
                putAttribute(attributes, Shelter.ShelterAttribute.NOTSPECIFIED, shelter[ShelterDisasterKey.NOTSPECIFIED.value])

                // The response keys LAT and LON are stored under the LATITUDE and LONGITUDE
                // attributes.
                putAttribute(attributes, Shelter.ShelterAttribute.LATITUDE, shelter[ShelterDisasterKey.LAT.value])
                putAttribute(attributes, Shelter.ShelterAttribute.LONGITUDE, shelter[ShelterDisasterKey.LON.value])

                // The attribute map is stored as one JSON string on the new model.
                model = Shelter(id, JsonParser.mapToJson(attributes))
            } else {
                // An existing model receives the whole raw entry, not the filtered attribute map.
                model.updateAttributes(shelter)
            }
            // Both the new and the updated models are saved here, one at a time for each entry.
            model.save(appContext())
        }
        notifySuccess(actionType())
    }

    override fun actionType(): Keys.ActionType = ProcessTypes.FullSyncTarget.SHELTER
}
