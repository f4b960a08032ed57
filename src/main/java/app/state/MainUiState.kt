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

/**
 * Mutable screen state shared across the main flow; every field has a non-throwing default so
 * screens can render before data loads.
 */
class MainUiState: BaseUiState() {
    var userRole = UserRole.GUEST
    var isOnline = false
    var isPremium: Boolean = false
    var isLocationShared = false
    /**
     * Null means no data has loaded yet; nullable fields below follow the same rule.
     */
    var emergencyMode: User2? = null
    var accountId: String? = null
    var userProfile: HeavyRainLatest? = null
    var memberList = emptyList<Group>()
    /**
     * Maps start empty, so a lookup by region key returns null until data arrives.
     */
    var alertsByRegion = emptyMap<String, List<Member>>()
    var regionList = emptyList<DisasterSummary>()
    var spotList = emptyList<RegionState>()
    var shelterList = emptyList<LocationHistoryEntry>()
    var heavyRainAlerts = emptyMap<String, List<ChatMessage>>()
    var weirdoAlerts = emptyMap<String, List<ChatMessage>>()
    var disasterAlerts = emptyMap<String, List<ChatMessage>>()

	var weatherForecasts = emptyList<PushHistory>()
	var disasterInfos = emptyList<Spot>()
	var seismicRecords = emptyList<WeatherDaily>()
	var chatMessages = emptyList<WeatherHourly>()
	var regionStates = emptyMap<String, AppSetting>()

	var notices = emptyList<HeavyRainRecord>()

	/**
	 * Empty string means no keyword, not a pending search.
	 */
	var searchKeyword = ""

	var memberProfiles = emptyList<WeirdoHistory>()

	var regionName = ""
	var regionCode = ""
	var spotName = ""
	var groupMembers = emptyList<WeirdoHistory>()
	var memberLocations = emptyList<WeirdoHistory>()

	var locationState: StatusCollection? = null

	var safetyRecords = emptyList<EvraBexModel>()
	var safetyStatuses = emptyList<EvraBexProgressModel>()

	var contractNumber: String? = null

	var userId: String? = null

	/** The earthquake dialog data as loaded (JSON); null until loaded. */
	var groupName: String? = null
	var groupId: String? = null
	/**
	 * Null means the check has never run; stored as Long, so a comparison with the current time
	 * needs a non-null value.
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
