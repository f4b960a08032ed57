/*
 * Builds authenticated requests for one group member, addressed by group id and member id. Each
 * factory method optionally builds a parameter map, fills the path template with String.format,
 * gets auth headers from the user id and token, and passes everything to Requests.buildRequest,
 * which returns the ApiResponse. Every method looks up the API version from the HTTP method and
 * the unfilled template rather than the filled path, so the lookup key is the same whatever ids
 * are substituted. Update and add copy a fixed set of profile fields, and add nests them under a
 * member entry beside the invite code.
 */
package app.api

import androidx.collection.ArrayMap
import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.data.MemberField
import app.http.ApiResponse
import app.util.DeviceInfoHelper

class GroupMemberRequest : BaseApi() {
    companion object Factory {
        /**
         * Sends a PATCH with a flat body of name, avatar URL, phone number, email, the
         * line-account flag, position share level and status copied from profile. The first five
         * are read with Requests.getParam keyed by the MemberField itself. The last two go through
         * DeviceInfoHelper.getInt keyed by the field's value string.
         */
        fun updateMember(
            userId: String,
            token: String,
            groupId: String,
            memberId: String,
            profile: Map<String, Any>,
        ): ApiResponse {
            val params = Requests.newParams()
            Requests.putParam(params, MemberField.NAME, Requests.getParam(profile, MemberField.NAME))
            Requests.putParam(params, MemberField.AVATAR_URL, Requests.getParam(profile, MemberField.AVATAR_URL))
            Requests.putParam(params, MemberField.PHONE_NUMBER, Requests.getParam(profile, MemberField.PHONE_NUMBER))
            Requests.putParam(params, MemberField.EMAIL, Requests.getParam(profile, MemberField.EMAIL))
            Requests.putParam(params, MemberField.HAS_LINE_ACCOUNT, Requests.getParam(profile, MemberField.HAS_LINE_ACCOUNT))
            Requests.putParam(
                params,
                MemberField.POSITION_SHARE_LEVEL,
                DeviceInfoHelper.getInt(profile, MemberField.POSITION_SHARE_LEVEL.value),
            )
            Requests.putParam(params, MemberField.STATUS, DeviceInfoHelper.getInt(profile, MemberField.STATUS.value))
            // Ids are substituted exactly as given. The version lookup below uses the template,
            // not this filled path, so any template change must be made in both places.
            val path = String.format("groups/%s/members/%s", groupId, memberId)
            val headers = Requests.authHeaders(userId, token)
            return Requests.buildRequest(
                ApiPathRegistry.ApiVersion.resolveVersion(ApiPathRegistry.HttpMethod.PATCH, "groups/%s/members/%s"),
                path,
                ApiPathRegistry.HttpMethod.PATCH,
                headers,
                params,
            )
        }

        /**
         * Sends a POST with the invite code at the top level. The same profile fields as
         * updateMember, except status, go into a nested map stored under MemberField.MEMBER.
         */
        fun addMember(
            userId: String,
            token: String,
            groupId: String,
            memberId: String,
            inviteCode: String,
            profile: Map<String, Any>,
        ): ApiResponse {
            val params = Requests.newParams()
            Requests.putParam(params, MemberField.INVITE_CODE, inviteCode)
            // A separate map keeps the profile fields together as one nested value instead of
            // placing them beside the invite code.
            val memberData: MutableMap<String, Any> = ArrayMap()
            Requests.putParam(memberData, MemberField.NAME, Requests.getParam(profile, MemberField.NAME))
            Requests.putParam(memberData, MemberField.AVATAR_URL, Requests.getParam(profile, MemberField.AVATAR_URL))
            Requests.putParam(memberData, MemberField.PHONE_NUMBER, Requests.getParam(profile, MemberField.PHONE_NUMBER))
            Requests.putParam(memberData, MemberField.EMAIL, Requests.getParam(profile, MemberField.EMAIL))
            Requests.putParam(memberData, MemberField.HAS_LINE_ACCOUNT, Requests.getParam(profile, MemberField.HAS_LINE_ACCOUNT))
            Requests.putParam(
                memberData,
                MemberField.POSITION_SHARE_LEVEL,
                DeviceInfoHelper.getInt(profile, MemberField.POSITION_SHARE_LEVEL.value),
            )
            Requests.putParam(params, MemberField.MEMBER, memberData)
            val path = String.format("groups/%s/members/%s", groupId, memberId)
            val headers = Requests.authHeaders(userId, token)
            return Requests.buildRequest(
                ApiPathRegistry.ApiVersion.resolveVersion(ApiPathRegistry.HttpMethod.POST, "groups/%s/members/%s"),
                path,
                ApiPathRegistry.HttpMethod.POST,
                headers,
                params,
            )
        }

        /**
         * GET with null in place of a parameter map, so no body is supplied.
         */
        fun getMember(userId: String, token: String, groupId: String, memberId: String): ApiResponse {
            val path = String.format("groups/%s/members/%s", groupId, memberId)
            val headers = Requests.authHeaders(userId, token)
            return Requests.buildRequest(
                ApiPathRegistry.ApiVersion.resolveVersion(ApiPathRegistry.HttpMethod.GET, "groups/%s/members/%s"),
                path,
                ApiPathRegistry.HttpMethod.GET,
                headers,
                null,
            )
        }

        /**
         * PUT to the status sub-path with only the given status as the body. It has its own
         * template, so its version can differ from the other member calls.
         */
        fun updateMemberStatus(userId: String, token: String, groupId: String, memberId: String, status: Int): ApiResponse {
            val params = Requests.newParams()
            Requests.putParam(params, MemberField.STATUS, status)
            val path = String.format("groups/%s/members/%s/status", groupId, memberId)
            val headers = Requests.authHeaders(userId, token)
            return Requests.buildRequest(
                ApiPathRegistry.ApiVersion.resolveVersion(ApiPathRegistry.HttpMethod.PUT, "groups/%s/members/%s/status"),
                path,
                ApiPathRegistry.HttpMethod.PUT,
                headers,
                params,
            )
        }

        /**
         * DELETE on the same path and template as getMember, also with null parameters.
         */
        fun deleteMember(userId: String, token: String, groupId: String, memberId: String): ApiResponse {
            val path = String.format("groups/%s/members/%s", groupId, memberId)
            val headers = Requests.authHeaders(userId, token)
            return Requests.buildRequest(
                ApiPathRegistry.ApiVersion.resolveVersion(ApiPathRegistry.HttpMethod.DELETE, "groups/%s/members/%s"),
                path,
                ApiPathRegistry.HttpMethod.DELETE,
                headers,
                null,
            )
        }
    }
}
