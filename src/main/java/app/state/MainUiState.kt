/*
 * Holds the main screen's state as plain mutable fields on a BaseUiState subclass, with no methods
 * of its own, so code that holds an instance reads and changes it by assigning fields directly.
 * Each field starts at a neutral default: false flags, null references, and empty strings, lists
 * and maps. Code that reads it before any load therefore sees empty data rather than a failure.
 */
package app.state

import app.analytics3.UserRole
import app.evrabex.EvraBexModel
import app.evrabex.EvraBexProgressModel
import app.model.AppSetting
import app.model.ChatMessage
import app.model.DisasterSummary
import app.model.Group
import app.model.HeavyRainLatest
import app.model.HeavyRainRecord
import app.model.LocationHistory as LocationHistoryEntry
import app.model.Member
import app.model.PushHistory
import app.model.RegionState
import app.model.Spot
import app.model.StatusCollection
import app.model.User2
import app.model.WeatherDaily
import app.model.WeatherHourly
import app.model.WeirdoHistory
import base.BaseUiState

class MainUiState: BaseUiState() {
    /**
     * Starts as the guest role until other code assigns a different one.
     */
    var userRole = UserRole.GUEST
    var isOnline = false
    var isPremium: Boolean = false
    var isLocationShared = false
    var currentUser: User2? = null
    var showRegionStateBadge: String? = null
    var heavyRainLatest: HeavyRainLatest? = null
    var groupList = emptyList<Group>()
    /**
     * Maps start empty, so a lookup by group id returns null until data arrives.
     */
    var membersByGroup = emptyMap<String, List<Member>>()
    var disasterSummaries = emptyList<DisasterSummary>()
    var regionStateList = emptyList<RegionState>()
    var locationHistories = emptyList<LocationHistoryEntry>()
    /**
     * All three chat maps use a String key and start empty, so a lookup returns null for any key
     * until a map is replaced with filled data.
     */
    var chatsByGroup = emptyMap<String, List<ChatMessage>>()
    var newChatsByGroup = emptyMap<String, List<ChatMessage>>()
    var currentChatsByGroup = emptyMap<String, List<ChatMessage>>()

	var pushHistories = emptyList<PushHistory>()
	var spots = emptyList<Spot>()
	var weatherDailyList = emptyList<WeatherDaily>()
	var weatherHourlyList = emptyList<WeatherHourly>()
	var appSettings = emptyMap<String, AppSetting>()

	var heavyRainRecords = emptyList<HeavyRainRecord>()

	/**
	 * Empty string means no stored badge entry.
	 */
	var heavyRainRiskBadge = ""

	var latestWeirdoHistories = emptyList<WeirdoHistory>()

	var weirdoBadge = ""
	var weirdoAvailable = ""
	var spotName = ""
	var savedLocationWeirdoHistories = emptyList<WeirdoHistory>()
	var locateMemberWeirdoHistories = emptyList<WeirdoHistory>()

	var emergencyStatus: StatusCollection? = null

	var dPoints = emptyList<EvraBexModel>()
	var dPointProgresses = emptyList<EvraBexProgressModel>()

	var weirdoDialogData: String? = null

	var userId: String? = null

	/** The earthquake dialog data as loaded (JSON); null until loaded. */
	var disasterDialogData: String? = null
	var heavyRainDialogData: String? = null
	/**
	 * Both timestamps stay null until assigned, so null here means no check has been recorded yet.
	 */
	var lastReceiptCheckedAt: Long? = null
	var lastContractCheckedAt: Long? = null

	// Location of the user, as last reported and as before that
	var userLocation: Any? = null
	var lastUserLocation: Any? = null
	var pendingUserLocation: Any? = null

	// Token check results of the launch
	var isEmptyToken = false
	var isInvalidToken = false
	var hasToken = false
}
