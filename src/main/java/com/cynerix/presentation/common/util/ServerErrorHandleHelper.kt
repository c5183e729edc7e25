/*
 * Turns a ServerError into a localized dialog title and message by matching its errorCode string
 * against code groups and single codes, each mapped to an Android string resource. getMessage and
 * getTitle run the same branch order on their own, so a caller wanting both calls each with the
 * same ServerError. A few codes fill a resource placeholder with one of these: an integration name
 * taken from the error's message field, resolved directly or against the repository's in-memory
 * integration cache, or a value held by the session source. Codes that match no branch get generic
 * text, and only the message has the code appended.
 */
package com.cynerix.presentation.common.util

import android.content.Context
import com.cynerix.R
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.error.ServerError
import com.cynerix.domain.integration.model.IntegrationGroup
import com.cynerix.domain.integration.model.toIntegrationSource
import com.cynerix.domain.integration.repository.IntegrationsRepository
import com.cynerix.domain.user.SessionSource

/**
 * Holds no mutable state of its own. Every result is rebuilt from the passed ServerError plus
 * whatever the session source and the integration cache hold at the moment of the call, so the
 * same error can yield different text after the cache or session changes.
 */
class ServerErrorHandleHelper(
    private val sessionSource: SessionSource,
    private val integrationsRepository: IntegrationsRepository,
    private val context: Context,
) {

    /**
     * Code groups that share one title and message. Both when blocks test these sets before any
     * single-code branch, in the order server error, client disabled, device limit, sign in. The
     * four sets hold no code in common, and none of their codes also has its own branch, so that
     * order decides nothing today. A code added to two sets would get the first group's text.
     */
    companion object {
        /**
         * Four codes that get the sign-in title and message.
         */
        private val signInMessage = setOf(
            "ERROR_0095",
            "ERROR_0096",
            "ERROR_0097",
            "ERROR_0098",
        )
        /**
         * Membership is exact string equality, so ERROR_0045 matches here but any differently
         * written variant falls through to the defaults.
         */
        private val deviceLimitReachedMessage = setOf(
            "ERROR_0045",
            "ERROR_0075",
            "ERROR_0076",
            "ERROR_0099",
            "ERROR_0103",
            "ERROR_0104",
        )

        /**
         * Codes sharing the client-disabled title and message.
         */
        private val clientDisabledMessage = setOf(
            "ERROR_0069",
            "ERROR_0070",
            "ERROR_0093",
            "ERROR_0094",
        )
        /**
         * The entries are not in numeric order, which does not matter since only Set membership is
         * tested. A code listed here never reaches a single-code branch, so giving one of these
         * codes its own text means removing it from this set first.
         */
        private val serverErrorMessage = setOf(
            "ERROR_0046",
            "ERROR_0047",
            "ERROR_0048",
            "ERROR_0049",
            "ERROR_0050",
            "ERROR_0051",
            "ERROR_0052",
            "ERROR_0053",
            "ERROR_0054",
            "ERROR_0055",
            "ERROR_0056",
            "ERROR_0057",
            "ERROR_0058",
            "ERROR_0059",
            "ERROR_0060",
            "ERROR_0061",
            "ERROR_0062",
            "ERROR_0063",
            "ERROR_0066",
            "ERROR_0067",
            "ERROR_0068",
            "ERROR_0077",
            "ERROR_0078",
            "ERROR_0079",
            "ERROR_0080",
            "ERROR_0081",
            "ERROR_0082",
            "ERROR_0083",
            "ERROR_0084",
            "ERROR_0085",
            "ERROR_0086",
            "ERROR_0089",
            "ERROR_0090",
            "ERROR_0091",
            "ERROR_0092",
            "ERROR_0031",
            "ERROR_0032",
            "ERROR_0033",
            "ERROR_0034",
            "ERROR_0035",
            "ERROR_0036",
            "ERROR_0037",
            "ERROR_0038",
            "ERROR_0039",
            "ERROR_0040",
            "ERROR_0041",
            "ERROR_0042",
            "ERROR_0030"
        )
    }

    /**
     * Builds the body text in two steps. First the when block picks at most one resource, the
     * first branch whose test holds, replacing the generic default; then a newline and the raw
     * error code are appended. For ERROR_0050 the result is the server-error message, a line break
     * and ERROR_0050. For a null code, orEmpty turns the code into nothing, so the result is the
     * generic text followed by a bare line break.
     */
    fun getMessage(serverError: ServerError): String {
        val errorCode = serverError.errorCode
        val error = serverError.code
        // The message field is never shown as text here; only the ERROR_0008 and ERROR_0020
        // branches read it, as a group code or an integration value.
        val otherInformation = serverError.message
        val errorServices = serverError.error

        // This default is kept when no branch matches, including a null code, since null is in
        // none of the sets and equals no literal.
        var message = context.getString(R.string.error_text_something_wrong)

        when {
            // A code in this set gets the shared server-error message and skips every branch
            // below.
            errorCode in serverErrorMessage ->
                message = context.getString(R.string.error_server_error_message)

            errorCode in clientDisabledMessage ->
                message = context.getString(R.string.error_client_disabled_message)

            errorCode in deviceLimitReachedMessage ->
                message = context.getString(R.string.error_device_limit_reached_message)

            errorCode in signInMessage ->
                message = context.getString(R.string.error_sign_in_message)

            // From here on, each branch compares the whole string with one literal. Codes such as
            // ERROR_0013, ERROR_0016 to ERROR_0018 and ERROR_0022 have no branch and keep the
            // generic text.
            errorCode == "ERROR_0001" ->
                message = context.getString(R.string.error_0001_message)

            errorCode == "ERROR_0002" ->
                message = context.getString(R.string.error_0002_message)

            errorCode == "ERROR_0003" ->
                message = context.getString(R.string.error_0003_message)

            errorCode == "ERROR_0004" ->
                message = context.getString(R.string.error_0004_message)

            errorCode == "ERROR_0005" ->
                message = context.getString(R.string.error_0005_message)

            errorCode == "ERROR_0006" ->
                message = context.getString(R.string.error_0006_message)

            errorCode == "ERROR_0007" ->
                message = context.getString(R.string.error_0007_message)

            errorCode == "ERROR_0008" -> {
                // The error's message field is read as a group code. The name of the first
                // logged-in cached integration in that group fills the placeholder, or an empty
                // string when nothing matches.
                val integrationName = getLoggedInIntegrationName(groupCode = otherInformation)
                message = context.getString(R.string.error_0008_message, integrationName)
            }

            errorCode == "ERROR_0009" ->
                message = context.getString(R.string.error_0009_message)

            errorCode == "ERROR_0010" ->
                message = context.getString(R.string.error_0010_message)

            errorCode == "ERROR_0011" ->
                message = context.getString(R.string.error_0011_message)

            errorCode == "ERROR_0012" ->
                message = context.getString(R.string.error_0012_message)

            errorCode == "ERROR_0014" ->
                message = context.getString(R.string.error_0014_message)

            errorCode == "ERROR_0015" ->
                message = context.getString(R.string.error_0015_message)

            errorCode == "ERROR_0019" ->
                message = context.getString(R.string.error_0019_message)

            errorCode == "ERROR_0020" -> {
                // runCatching turns any exception thrown by IntegrationSource.fromValue into null,
                // and a null message skips the lookup. In both cases the resource is formatted
                // with an empty name instead of the call failing.
                val integrationName = runCatching {
                    if (otherInformation != null) {
                        IntegrationSource.fromValue(otherInformation)
                    } else {
                        null
                    }
                }.getOrNull()?.readableName.orEmpty()

                message = context.getString(R.string.error_0020_message, integrationName)
            }

            errorCode == "ERROR_0021" ->
                message = context.getString(R.string.error_0021_message)

            errorCode == "ERROR_0023" ->
                message = context.getString(R.string.error_0023_message)

            errorCode == "ERROR_0024" ->
                message = context.getString(R.string.error_0024_message)

            errorCode == "ERROR_0025" ->
                message = context.getString(R.string.error_0025_message)

            errorCode == "ERROR_0026" ->
                message = context.getString(R.string.error_0026_message)

            errorCode == "ERROR_0027" ->
                message = context.getString(R.string.error_0027_message)

            errorCode == "ERROR_0028" ->
                message = context.getString(R.string.error_0028_message)

            errorCode == "ERROR_0029" ->
                message = context.getString(R.string.error_0029_message)

            errorCode == "ERROR_0043" ->
                message = context.getString(R.string.error_0043_message)

            errorCode == "ERROR_0044" ->
                message = context.getString(R.string.error_0044_message)

            errorCode == "ERROR_0064" ->
                message = context.getString(R.string.error_0064_message)

            errorCode == "ERROR_0065" ->
                message = context.getString(R.string.error_0065_message)

            errorCode == "ERROR_0071" ->
                message = context.getString(R.string.error_0071_message)

            errorCode == "ERROR_0072" ->
                message = context.getString(R.string.error_0072_message)

            errorCode == "ERROR_0073" ->
                message = context.getString(R.string.error_0073_message)

            errorCode == "ERROR_0074" ->
                message = context.getString(R.string.error_0074_message)

            errorCode == "ERROR_0087" ->
                message = context.getString(R.string.error_0087_message)

            errorCode == "ERROR_0088" ->
                message = context.getString(R.string.error_0088_message)

            errorCode == "ERROR_0101" ->
                message = context.getString(R.string.error_0101_message)

            errorCode == "ERROR_0102" ->
                message = context.getString(R.string.error_0102_message)

            errorCode == "ERROR_0401" ->
                message = context.getString(R.string.error_0401_message)

            errorCode == "ERROR_0400" ->
                message = context.getString(R.string.error_0400_message)

            errorCode == "ERROR_0403" ->
                message = context.getString(R.string.error_0403_message)

            errorCode == "ERROR_0105" ->
                message = context.getString(R.string.error_0105_message)

            // This is the only message branch that reads the session: userMdn is turned into text
            // with toString and placed in the resource's placeholder.
            errorCode == "ERROR_0106" ->
                message = context.getString(R.string.error_0106_message, sessionSource.userMdn.toString())

            errorCode == "ERROR_0404" ->
                message = context.getString(R.string.error_0404_message)

            errorCode == "ERROR_0409" ->
                message = context.getString(R.string.error_0409_message)

            // ERROR_0429 and the codes listed below, up to ERROR_0129, all share the contact-admin
            // message. ERROR_0130 and ERROR_0131 use the sign-in contact-admin text instead.
            errorCode == "ERROR_0429" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

            errorCode == "ERROR_0108" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

            errorCode == "ERROR_0110" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0111" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0112" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0113" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

            errorCode == "ERROR_0114" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0115" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0116" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0117" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

            errorCode == "ERROR_0118" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0119" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0120" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0121" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

            errorCode == "ERROR_0122" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0123" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0124" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

            errorCode == "ERROR_0125" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0126" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

            errorCode == "ERROR_0127" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

            errorCode == "ERROR_0128" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

             errorCode == "ERROR_0129" ->
                message = context.getString(R.string.error_something_went_wrong_contact_admin_message)

            errorCode == "ERROR_0130" ->
                message = context.getString(R.string.error_sign_in_contact_admin_message)

             errorCode == "ERROR_0131" ->
                message = context.getString(R.string.error_sign_in_contact_admin_message)
        }

        // This runs after the when block, so every message, matched or not, ends with the code on
        // its own line. The title gets no such suffix.
        message += "\n${errorCode.orEmpty()}"

        return message
    }

    /**
     * Mirrors getMessage branch for branch, choosing title resources instead, with the oops title
     * as default and nothing appended. The placeholders differ in places: the ERROR_0027 and
     * ERROR_0028 titles take integration names while their messages take none. The ERROR_0105
     * title takes the session's device name, and the ERROR_0106 title takes no argument although
     * its message takes userMdn. Keep both when blocks in step when adding a code, or the title
     * and body can come from different groups.
     */
    fun getTitle(serverError: ServerError): String {
        val errorCode = serverError.errorCode
        val errorServices = serverError.error
        val errorResponseCode = serverError.code
        val otherInformation = serverError.message

        // Default title for null or unmatched codes.
        var title = context.getString(R.string.error_title_oops)

        when {
            // Group sets are tested in the same order as in getMessage, so a grouped code gets a
            // title and message from the same group.
            errorCode in serverErrorMessage ->
                title = context.getString(R.string.error_server_error_title)

            errorCode in clientDisabledMessage ->
                title = context.getString(R.string.error_client_disabled_title)

            errorCode in deviceLimitReachedMessage ->
                title = context.getString(R.string.error_device_limit_reached_title)

            errorCode in signInMessage ->
                title = context.getString(R.string.error_sign_in_title)

            errorCode == "ERROR_0001" ->
                title = context.getString(R.string.error_0001_title)

            errorCode == "ERROR_0002" ->
                title = context.getString(R.string.error_0002_title)

            errorCode == "ERROR_0003" ->
                title = context.getString(R.string.error_0003_title)

            errorCode == "ERROR_0004" ->
                title = context.getString(R.string.error_0004_title)

            errorCode == "ERROR_0005" ->
                title = context.getString(R.string.error_0005_title)

            errorCode == "ERROR_0006" ->
                title = context.getString(R.string.error_0006_title)

            errorCode == "ERROR_0007" ->
                title = context.getString(R.string.error_0007_title)

            errorCode == "ERROR_0008" -> {
                // Same lookup as the message branch, so a title and message built for one error
                // name the same integration unless the cache changes between the two calls.
                val integrationName = getLoggedInIntegrationName(groupCode = otherInformation)
                title = context.getString(R.string.error_0008_title, integrationName)
            }

            errorCode == "ERROR_0009" ->
                title = context.getString(R.string.error_0009_title)

            errorCode == "ERROR_0010" ->
                title = context.getString(R.string.error_0010_title)

            errorCode == "ERROR_0011" ->
                title = context.getString(R.string.error_0011_title)

            errorCode == "ERROR_0012" ->
                title = context.getString(R.string.error_0012_title)

            errorCode == "ERROR_0014" ->
                title = context.getString(R.string.error_0014_title)

            errorCode == "ERROR_0015" ->
                title = context.getString(R.string.error_0015_title)

            errorCode == "ERROR_0019" ->
                title = context.getString(R.string.error_0019_title)

            errorCode == "ERROR_0020" -> {
                // Same guarded lookup as in getMessage: a null message or an exception from
                // fromValue leaves the name empty.
                val integrationName = runCatching {
                    if (otherInformation != null) {
                        IntegrationSource.fromValue(otherInformation)
                    } else {
                        null
                    }
                }.getOrNull()?.readableName.orEmpty()

                title = context.getString(R.string.error_0020_title, integrationName)
            }

            errorCode == "ERROR_0021" ->
                title = context.getString(R.string.error_0021_title)

            errorCode == "ERROR_0023" ->
                title = context.getString(R.string.error_0023_title)

            errorCode == "ERROR_0024" ->
                title = context.getString(R.string.error_0024_title)

            errorCode == "ERROR_0025" ->
                title = context.getString(R.string.error_0025_title)

            errorCode == "ERROR_0026" ->
                title = context.getString(R.string.error_0026_title)

            // Only the title of ERROR_0027 names an integration; the message branch uses a fixed
            // string.
            errorCode == "ERROR_0027" -> {
                val integrationName = runCatching {
                    if (otherInformation != null) {
                        IntegrationSource.fromValue(otherInformation)
                    } else {
                        null
                    }
                }.getOrNull()?.readableName.orEmpty()
                title = context.getString(R.string.error_0027_title, integrationName)
            }

            errorCode == "ERROR_0028" -> {
                // The message field is read as a comma-separated list of ids matched against the
                // ceInstanceId of the cached integrations. For "12, 34" with only an entry of
                // ceInstanceId 34 cached, the unmatched 12 becomes null and mapNotNull drops it,
                // so the title gets that one entry's readable name. A repeated id such as "34,34"
                // names the entry twice, and a null message gives an empty string.
                val integrationsInMemoryCache = integrationsRepository.getIntegrationsInMemoryCache()
                // Each item is trimmed and read with toLongOrNull, so an item like " 34" still
                // matches and a non-numeric one matches no cached entry.
                val integrationsName = otherInformation?.trim()?.split(',')
                    ?.map { groupId ->
                        val parsedId = groupId.trim().toLongOrNull()
                        // firstOrNull keeps only the first cached entry for each id, so two cached
                        // entries with the same ceInstanceId yield one name.
                        integrationsInMemoryCache.firstOrNull {
                            parsedId != null && it.ceInstanceId == parsedId
                        }
                    }?.mapNotNull { it }
                    ?.joinToString(", ") {
                        // The displayed name comes from the matched entry's id, not its
                        // ceInstanceId, passed through IntegrationSource.fromValue.
                        IntegrationSource.fromValue(it.id).readableName
                    }.orEmpty()
                title = context.getString(R.string.error_0028_title, integrationsName)
            }

            errorCode == "ERROR_0029" ->
                title = context.getString(R.string.error_0029_title)

            errorCode == "ERROR_0043" ->
                title = context.getString(R.string.error_0043_title)

            errorCode == "ERROR_0044" ->
                title = context.getString(R.string.error_0044_title)

            errorCode == "ERROR_0064" ->
                title = context.getString(R.string.error_0064_title)

            errorCode == "ERROR_0065" ->
                title = context.getString(R.string.error_0065_title)

            errorCode == "ERROR_0071" ->
                title = context.getString(R.string.error_0071_title)

            errorCode == "ERROR_0072" ->
                title = context.getString(R.string.error_0072_title)

            errorCode == "ERROR_0073" ->
                title = context.getString(R.string.error_0073_title)

            errorCode == "ERROR_0074" ->
                title = context.getString(R.string.error_0074_title)

            errorCode == "ERROR_0087" ->
                title = context.getString(R.string.error_0087_title)

            errorCode == "ERROR_0088" ->
                title = context.getString(R.string.error_0088_title)

            errorCode == "ERROR_0101" ->
                title = context.getString(R.string.error_0101_title)

            errorCode == "ERROR_0102" ->
                title = context.getString(R.string.error_0102_title)

            errorCode == "ERROR_0401" ->
                title = context.getString(R.string.error_0401_title)

            errorCode == "ERROR_0400" ->
                title = context.getString(R.string.error_0400_title)

            errorCode == "ERROR_0403" ->
                title = context.getString(R.string.error_0403_title)

            // ERROR_0429 sits earlier here than in getMessage. Each branch tests a distinct
            // literal, so its position has no effect on the result.
            errorCode == "ERROR_0429" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

            // The session's deviceName, turned into text with toString, fills the title
            // placeholder; the matching message branch takes no argument.
            errorCode == "ERROR_0105" ->
                title = context.getString(R.string.error_0105_title, sessionSource.deviceName.toString())

            errorCode == "ERROR_0106" ->
                title = context.getString(R.string.error_0106_title)

            errorCode == "ERROR_0404" ->
                title = context.getString(R.string.error_0404_title)

            errorCode == "ERROR_0409" ->
                title = context.getString(R.string.error_0409_title)

            // The codes listed from ERROR_0108 through ERROR_0129 get the shared contact-admin
            // title, pairing with the same codes in getMessage.
            errorCode == "ERROR_0108" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

            errorCode == "ERROR_0110" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0111" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0112" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0113" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

            errorCode == "ERROR_0114" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0115" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0116" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0117" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

            errorCode == "ERROR_0118" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0119" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0120" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0121" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

            errorCode == "ERROR_0122" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0123" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0124" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

            errorCode == "ERROR_0125" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0126" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

            errorCode == "ERROR_0127" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

            errorCode == "ERROR_0128" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

             errorCode == "ERROR_0129" ->
                title = context.getString(R.string.error_something_went_wrong_contact_admin_title)

            // ERROR_0130 and ERROR_0131 pair with the sign-in contact-admin message.
            errorCode == "ERROR_0130" ->
                title = context.getString(R.string.error_sign_in_contact_admin_title)

             errorCode == "ERROR_0131" ->
                title = context.getString(R.string.error_sign_in_contact_admin_title)
        }

        return title
    }

    /**
     * Resolves the display name of a logged-in integration for a group code. If fromStrCode gives
     * no group, the result is an empty string. Otherwise the cached integrations are filtered to
     * those with login set and converted with toIntegrationSource, and the first one that
     * belongsToGroup accepts supplies readableName. With several logged-in integrations in one
     * group, cache order decides which is named; with none, the name is empty.
     */
    private fun getLoggedInIntegrationName(groupCode: String?): String {
        // return@let leaves only the lambda, handing its value to the outer orEmpty rather than
        // returning from the function.
        return IntegrationGroup.fromStrCode(groupCode)?.let { integrationGroup ->
            return@let integrationsRepository.getIntegrationsInMemoryCache()
                .filter { it.login }
                .map { it.toIntegrationSource() }
                .firstOrNull { integrationGroup.belongsToGroup(it) }?.readableName.orEmpty()
        }.orEmpty()
    }
}
