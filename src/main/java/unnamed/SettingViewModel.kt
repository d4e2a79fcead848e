package unnamed

/** The settings screen's view model (SettingActivity); the screen only obtains it. */
class SettingViewModel : BaseRepository()
