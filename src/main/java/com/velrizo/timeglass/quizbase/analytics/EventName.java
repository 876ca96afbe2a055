/*
 * Gives each analytics event its category and action text, so one constant carries both and an
 * event's category cannot differ between calls. Constants are grouped in the order of their
 * categories: game, hint, share, settings, ads, market, error.
 */
package com.velrizo.timeglass.quizbase.analytics;

public enum EventName {
    /**
     * Game progress events, from showing a puzzle to finishing the classic or expert game.
     */
    SHOW_PUZZLE(EventCategory.GAME, "show puzzle"),
    SOLVED_PUZZLE(EventCategory.GAME, "solved puzzle"),
    REVEALED_PUZZLE(EventCategory.GAME, "revealed puzzle"),
    GAME_COMPLETED(EventCategory.GAME, "game completed"),
    EXPERT_GAME_UNLOCKED(EventCategory.GAME, "expert game unlocked"),
    EXPERT_GAME_COMPLETED(EventCategory.GAME, "expert game completed"),
    ACHIEVEMENT(EventCategory.GAME, "achievement"),
    OUT_OF_HINTS(EventCategory.HINT, "out of hints"),
    /**
     * Share events record start, finish, cancel or error per share channel; not every channel has
     * every outcome.
     */
    FB_SHARE(EventCategory.SHARE, "facebook share"),
    FB_SHARE_ERROR(EventCategory.SHARE, "facebook share error"),
    TWITTER_SHARE_START(EventCategory.SHARE, "twitter share start"),
    TWITTER_SHARE_FINISHED(EventCategory.SHARE, "twitter share finished"),
    TWITTER_SHARE_CANCEL(EventCategory.SHARE, "twitter share cancel"),
    TWITTER_SHARE_ERROR(EventCategory.SHARE, "twitter share error"),
    PLUS_SHARE_FINISHED(EventCategory.SHARE, "plus share finished"),
    PLUS_SHARE_CANCEL(EventCategory.SHARE, "plus share cancel"),
    PLUS_SHARE_ERROR(EventCategory.SHARE, "plus share error"),
    OTHER_SHARE(EventCategory.SHARE, "other share"),
    OTHER_SHARE_ERROR(EventCategory.SHARE, "other share error"),
    SOUNDS(EventCategory.SETTINGS, "sounds"),
    VIBRATIONS(EventCategory.SETTINGS, "vibrations"),
    FULL_SCREEN(EventCategory.SETTINGS, "full screen"),
    /**
     * Two rewarded-video events split by where the video was offered: the hints menu or the
     * out-of-hints prompt.
     */
    INTERSTITIAL(EventCategory.ADS, "interstitial"),
    REWARDED_VIDEO_HINTS_MENU(EventCategory.ADS, "rewarded video from hints menu"),
    REWARDED_VIDEO_OUT_OF_HINTS(EventCategory.ADS, "rewarded video when out of hints"),
    MORE_GAMES_BANNER(EventCategory.ADS, "more games banner"),
    BOOKING_COM_BANNER(EventCategory.ADS, "booking banner"),
    RATE(EventCategory.MARKET, "rate"),
    MORE_GAMES(EventCategory.MARKET, "more games"),
    /**
     * The only event in the error category.
     */
    ON_DESTROY_IMAGE(EventCategory.ERROR, "on destroy image");

    private final EventCategory category;
    private final String text;

    EventName(EventCategory category, String text) {
        this.category = category;
        this.text = text;
    }

    public EventCategory getCategory() {
        return category;
    }

    /** Analytics action text. */
    public String getText() {
        return text;
    }
}
