/*
 * Supplies the chat data layer: a fixed catalog of topics and prompt templates built from string
 * resources, a daily message counter with its last-update value and a remaining-limit value kept
 * in a Preferences DataStore named "chat", and room and message storage through the DAOs. Sending
 * a message returns a cold Flow of ChatEvent produced by ChatStreamSender, which receives this
 * repository together with the request arguments. Saving chats is handed to ChatsSaver in the same
 * way. Every suspending storage call switches to Dispatchers.IO, so callers on the main thread can
 * invoke them directly. The counter and its last-update value are read and written through four
 * separate calls, and the caller chooses when to reset them.
 */
package app.chat3

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.chat.Chat
import app.chat.Template
import app.chat.Topic
import app.config.ChatConfigManager
import app.chat.config.ProxyManager
import app.chat.config.TokenManager
import app.chat5.ChatDao
import app.chat5.NewChatDao
import app.chat5.RoomDao
import app.chat.model2.ChatEvent
import app.chat.model.ChatMessage
import app.chat2.ChatApi
import app.analytics.AnalyticsLogger
import app.chat.Room
import app.entity.RoomEntity
import com.obdarel.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.fentavik.SmartManager
import subscription.repository.SubscriptionRepository

/**
 * Every constructor dependency is a public val. ChatStreamSender and ChatsSaver receive
 * this@ChatRepository rather than individual dependencies, so whatever they use must be reachable
 * through these properties. The catalog below is built inside the constructor, so the Context
 * passed here must already be able to resolve string resources when the repository is created.
 */
class ChatRepository(
    val context: Context,
    val chatObdaRelService: ChatApi,
    val chatDao: ChatDao,
    val newChatDao: NewChatDao,
    val roomDao: RoomDao,
    val chatConfigManager: ChatConfigManager,
    val subscriptionRepository: SubscriptionRepository,
    val tokenManager: TokenManager,
    val proxyManager: ProxyManager,
    val analytics: AnalyticsLogger
) {
    @Volatile
    var proxyVersion: Int = 0

    /**
     * The delegate is a member extension, so each ChatRepository instance owns its own delegate.
     * On first access the delegate creates one DataStore from the context's application context
     * and reuses that instance afterwards, so getDataStore returns the same store whatever Context
     * is passed. DataStore allows only one active instance per file in a process. Two live
     * repositories in one process would therefore open the "chat" file twice, and that fails.
     */
    private val Context.dataStore by preferencesDataStore("chat")

    /**
     * The catalog is built once, eagerly, while the object is constructed. Every name and prompt
     * is resolved with getString at that moment, so the texts stay in the locale that was active
     * then; a later language change shows only in a new repository. If any referenced resource is
     * missing, getString throws Resources.NotFoundException and construction fails. Topics whose
     * id starts with "old_" carry an icon and no templates, except the grammar topic, which has
     * one template and no icon. The newer topics carry templates. Each Template takes an id, a
     * display title and a prompt text, in that order. The list keeps its declaration order.
     */
    val categories = listOf(
        Topic(
            id = "old_grammar",
            stringResId = "category_grammar",
            name = context.getString(R.string.category_grammar),
            templates = listOf(
                Template("grammar_check", context.getString(R.string.grammar_check), context.getString(
                    R.string.prompt_grammar_check
                ))
            )
        ),
        Topic(
            id = "old_general", stringResId = "old_category_general", name = context.getString(R.string.old_category_general),
            iconResource = R.drawable.ic_categories_general
        ),
        Topic(
            id = "old_legal",
            stringResId = "old_category_legal",
            name = context.getString(R.string.old_category_legal),
            iconResource = R.drawable.ic_categories_legal
        ),
        Topic(
            id = "old_health",
            stringResId = "old_category_health",
            name = context.getString(R.string.old_category_health),
            iconResource = R.drawable.ic_categories_health
        ),
        Topic(
            id = "old_relationships",
            stringResId = "old_category_love_relationships",
            name = context.getString(R.string.old_category_love_relationships),
            iconResource = R.drawable.ic_categories_relationship
        ),
        Topic(
            id = "old_tech",
            stringResId = "old_category_technology",
            name = context.getString(R.string.old_category_technology),
            iconResource = R.drawable.ic_categories_tech
        ),
        Topic(
            id = "old_education",
            stringResId = "old_category_education",
            name = context.getString(R.string.old_category_education),
            iconResource = R.drawable.ic_categories_education
        ),

        Topic(
            id = "old_hr",
            stringResId = "old_category_hr",
            name = context.getString(R.string.old_category_hr),
            iconResource = R.drawable.ic_categories_hr
        ),
        Topic(
            id = "old_horoscope",
            stringResId = "old_category_horoscope",
            name = context.getString(R.string.old_category_horoscope),
            iconResource = R.drawable.ic_categories_horoscope
        ),
        Topic(
            id = "old_marketing",
            stringResId = "old_category_marketing",
            name = context.getString(R.string.old_category_marketing),
            iconResource = R.drawable.ic_categories_marketing
        ),
        Topic(
            id = "old_sport",
            stringResId = "old_category_sport",
            name = context.getString(R.string.old_category_sport),
            iconResource = R.drawable.ic_categories_sport
        ),
        Topic(
            id = "old_games",
            stringResId = "old_category_games",
            name = context.getString(R.string.old_category_games),
            iconResource = R.drawable.ic_categories_games
        ),
        Topic(
            id = "old_financial",
            stringResId = "old_category_financial",
            name = context.getString(R.string.old_category_financial),
            iconResource = R.drawable.ic_categories_financial
        ),
        // Education
        Topic(
            id = "education",
            stringResId = "category_education",
            name = context.getString(R.string.category_education),
            templates = listOf(
                Template(
                    "science_chat", context.getString(R.string.science_chat),
                    context.getString(R.string.prompt_education_science_chat)
                ),
                Template(
                    "english_teacher", context.getString(R.string.english_teacher),
                    context.getString(R.string.prompt_education_english_teacher)
                ),
                Template(
                    "translator", context.getString(R.string.translator),
                    context.getString(R.string.prompt_education_translator)
                ),
                Template(
                    "math_teacher", context.getString(R.string.math_teacher),
                    context.getString(R.string.prompt_education_math_teacher)
                ),
                Template(
                    "create_a_short_essay_on_any_topic", context.getString(R.string.create_a_short_essay_on_any_topic),
                    context.getString(2131952262)
                ),
                Template(
                    "citation_generator_for_any_style", context.getString(R.string.citation_generator_for_any_style),
                    context.getString(2131952260)
                ),
                Template(
                    "course_generator_on_any_topic", context.getString(R.string.course_generator_on_any_topic),
                    context.getString(2131952261)
                )
            )
        ),

        // Fun
        Topic(
            id = "fun", stringResId = "category_fun", name = context.getString(R.string.category_fun),
            templates = listOf(
                Template(
                    "talk_to_neo_in_the_matrix",
                    context.getString(R.string.talk_to_neo_in_the_matrix),
                    context.getString(2131952283)
                ),
                Template(
                    "dream_interpreter",
                    context.getString(R.string.dream_interpreter),
                    context.getString(R.string.prompt_fun_dream_interpreter)
                ),
                Template(
                    "turn_any_text_into_emoji", context.getString(R.string.turn_any_text_into_emoji),
                    context.getString(2131952285)
                ),
                Template(
                    "cat_friend",
                    context.getString(R.string.cat_friend),
                    context.getString(R.string.prompt_fun_catfriend)
                ),
                Template(
                    "tell_me_a_joke",
                    context.getString(R.string.tell_me_a_joke),
                    context.getString(R.string.prompt_fun_tell_me_a_joke)
                ),
                Template(
                    "give_advice_like_elon_musk_about_car", context.getString(R.string.give_advice_like_elon_musk_about_car),
                    context.getString(2131952277)
                ),
                Template(
                    "kyle_in_south_park)", context.getString(R.string.kyle_in_south_park),
                    context.getString(R.string.prompt_fun_kyle_in_south_park)
                ),
                Template(
                    "play_chess", context.getString(R.string.play_chess),
                    context.getString(R.string.prompt_fun_play_chess)
                ),
                Template(
                    "play_trivia_quest", context.getString(R.string.play_trivia_quest),
                    context.getString(R.string.prompt_fun_play_trivia_quest)
                ),
                Template(
                    "minicraft_steve", context.getString(R.string.minicraft_steve),
                    context.getString(R.string.prompt_fun_minicraft_steve)
                ),
                Template(
                    "eminem_style_jokes_about_max_payne", context.getString(R.string.eminem_style_jokes_about_max_payne),
                    context.getString(2131952276)
                ),
                Template(
                    "son_goku_in_dragon_ball", context.getString(R.string.son_goku_in_dragon_ball),
                    context.getString(2131952282)
                )
            )
        ),

        // Lifestyle
        Topic(
            id = "lifestyle", stringResId = "category_daily_lifestyle", name = context.getString(R.string.category_daily_lifestyle),
            templates = listOf(
                Template(
                    "daily_horoscope_love_money_mood_health_lifestyle",
                    context.getString(R.string.daily_horoscope_love_money_mood_health_lifestyle),
                    context.getString(2131952253)
                ),
                Template(
                    "outfit_idea_harmonious_with_event_concept_lifestyle",
                    context.getString(R.string.outfit_idea_harmonious_with_event_concept_lifestyle),
                    context.getString(2131952259)
                ),
                Template(
                    "how_many_kiters_if_water_should_i_drink_in_a_day",
                    context.getString(R.string.how_many_kiters_if_water_should_i_drink_in_a_day),
                    context.getString(2131952254)
                ),
                Template(
                    "make_up_idea_compatible_with_concept_and_outfit",
                    context.getString(R.string.make_up_idea_compatible_with_concept_and_outfit),
                    context.getString(2131952256)
                ),
                Template(
                    "meal_idea_with_ingredients_and_instructions",
                    context.getString(R.string.meal_idea_with_ingredients_and_instructions),
                    context.getString(2131952257)
                ),
                Template(
                    "meal_order_idea_for_breakfast_lunch_dinner_and_night_snacks",
                    context.getString(R.string.meal_order_idea_for_breakfast_lunch_dinner_and_night_snacks),
                    context.getString(2131952258)
                ),
                Template(
                    "jovial_mentor_wisdom_for_lifes_queries",
                    context.getString(R.string.jovial_mentor_wisdom_for_lifes_queries),
                    context.getString(2131952255)
                )
            )
        ),

        // Health and Nutrition
        Topic(
            id = "health", stringResId = "category_health_and_nutrition", name = context.getString(R.string.category_health_and_nutrition),
            templates = listOf(
                Template(
                    "life_coach",
                    context.getString(R.string.life_coach),
                    context.getString(2131952291)
                ),
                Template(
                    "name_dietitian",
                    context.getString(R.string.name_dietitian),
                    context.getString(2131952289)
                ),
                Template(
                    "six_yoga_poses",
                    context.getString(R.string.six_yoga_poses),
                    context.getString(2131952288)
                ),
                Template(
                    "three_tips_to_get_sleep_more_efficient", context.getString(R.string.three_tips_to_get_sleep_more_efficient),
                    context.getString(2131952287)
                ),
                Template(
                    "recipe_for_my_ingredients_meal_and_diet_type",
                    context.getString(R.string.recipe_for_my_ingredients_meal_and_diet_type),
                    context.getString(2131952292)
                ),
                Template(
                    "how_many_calories_should_i_eat_in_a_day",
                    context.getString(R.string.how_many_calories_should_i_eat_in_a_day),
                    context.getString(2131952290)
                ),
                Template(
                    "youtube_channels_about_health_nutrition_and_sports", context.getString(R.string.youtube_channels_about_health_nutrition_and_sports),
                    context.getString(2131952294)
                ),
                Template(
                    "training_plan_generator", context.getString(R.string.training_plan_generator),
                    context.getString(2131952293)
                )
            )
        ),

        // Astrology
        Topic(
            id = "astrology", stringResId = "category_astrology", name = context.getString(R.string.category_astrology),
            templates = listOf(
                Template(
                    "daily_horoscope_love_money_mood_health_astrology",
                    context.getString(R.string.daily_horoscope_love_money_mood_health_astrology),
                    context.getString(2131952230)
                ),
                Template(
                    "what_are_10_characteristic_features_of_zodiac_sign",
                    context.getString(R.string.what_are_10_characteristic_features_of_zodiac_sign),
                    context.getString(2131952236)
                ),
                Template(
                    "interpretation_your_horoscope_map",
                    context.getString(R.string.interpretation_your_horoscope_map),
                    context.getString(2131952231)
                ),
                Template(
                    "tarot_analysis", context.getString(R.string.tarot_analysis),
                    context.getString(2131952234)
                ),
                Template(
                    "weekly_horoscope", context.getString(R.string.weekly_horoscope),
                    context.getString(2131952235)
                ),
                Template(
                    "music_movies_match_with_your_zodiac_sign",
                    context.getString(R.string.music_movies_match_with_your_zodiac_sign),
                    context.getString(2131952233)
                ),
                Template(
                    "is_an_aries_woman_and_a_gemini_man_a_good_match",
                    context.getString(R.string.is_an_aries_woman_and_a_gemini_man_a_good_match),
                    context.getString(2131952232)
                )
            )
        ),

        // Art
        Topic(
            id = "art", stringResId = "category_art", name = context.getString(R.string.category_art),
            templates = listOf(
                Template(
                    "write_j_k_rowling_style_short_story", context.getString(R.string.write_j_k_rowling_style_short_story),
                    context.getString(2131952228)
                ),
                Template(
                    "write_travis_scott_style_song_lyric", context.getString(R.string.write_travis_scott_style_song_lyric),
                    context.getString(2131952229)
                ),
                Template(
                    "create_a_playlist_similar_to_your_favorite_song",
                    context.getString(R.string.create_a_playlist_similar_to_your_favorite_song),
                    context.getString(2131952222)
                ),
                Template(
                    "storyteller", context.getString(R.string.storyteller),
                    context.getString(R.string.prompt_art_storyteller)
                ),
                Template(
                    "book_recommendations", context.getString(R.string.book_recommendations),
                    context.getString(R.string.prompt_art_book_recommendations)
                ),
                Template(
                    "poem_generator", context.getString(R.string.poem_generator),
                    context.getString(R.string.prompt_art_poem_generator)
                ),
                Template(
                    "movie_and_series_critic", context.getString(R.string.movie_and_series_critic),
                    context.getString(2131952223)
                ),
                Template(
                    "song_recommendation_match_for_your_mood_and_genre",
                    context.getString(R.string.song_recommendation_match_for_your_mood_and_genre),
                    context.getString(2131952225)
                ),
                Template(
                    "write_a_south_park_episode", context.getString(R.string.write_a_south_park_episode),
                    context.getString(2131952227)
                )
            )
        ),

        // Travel
        Topic(
            id = "travel", stringResId = "category_travel", name = context.getString(R.string.category_travel),
            templates = listOf(
                Template(
                    "vacation_planner", context.getString(R.string.vacation_planner),
                    context.getString(R.string.prompt_travel_vacation_planner)
                ),
                Template(
                    "local_foods", context.getString(R.string.local_foods),
                    context.getString(R.string.prompt_travel_local_foods)
                ),
                Template(
                    "best_time_to_visit", context.getString(R.string.best_time_to_visit),
                    context.getString(R.string.prompt_travel_best_time_to_visit)
                ),
                Template(
                    "activities", context.getString(R.string.activities),
                    context.getString(R.string.prompt_travel_activities)
                ),
                Template(
                    "budgeting_tips", context.getString(R.string.budgeting_tips),
                    context.getString(R.string.prompt_travel_budgeting_tips)
                ),
                Template(
                    "prepare_itinerary", context.getString(R.string.prepare_itinerary),
                    context.getString(R.string.prompt_travel_prepare_itinerary)
                ),
                Template(
                    "cultural_legal_advisor_for_safe_travels", context.getString(R.string.cultural_legal_advisor_for_safe_travels),
                    context.getString(2131952305)
                ),
                Template(
                    "time_travel_machine", context.getString(R.string.time_travel_machine),
                    context.getString(R.string.prompt_travel_time_travel_machine)
                )
            )
        ),

        // Business
        Topic(
            id = "business", stringResId = "category_business_dan_marketing", name = context.getString(R.string.category_business_dan_marketing),
            templates = listOf(
                Template(
                    "sell_me_this_pen", context.getString(R.string.sell_me_this_pen),
                    context.getString(2131952241)
                ),
                Template(
                    "social_media_manager", context.getString(R.string.social_media_manager),
                    context.getString(2131952245)
                ),
                Template(
                    "business_idea", context.getString(R.string.business_idea),
                    context.getString(2131952238)
                ),
                Template(
                    "digital_marketing_strategy", context.getString(R.string.digital_marketing_strategy),
                    context.getString(2131952239)
                ),
                Template(
                    "seo_generator", context.getString(R.string.seo_generator),
                    context.getString(2131952242)
                ),
                Template(
                    "slide_presentation", context.getString(R.string.slide_presentation),
                    context.getString(2131952243)
                ),
                Template(
                    "prepare_a_professional_bussiness_plan", context.getString(R.string.prepare_a_professional_bussiness_plan),
                    context.getString(2131952240)
                ),
                Template(
                    "all_in_one_marketing", context.getString(R.string.all_in_one_marketing),
                    context.getString(2131952237)
                ),
                Template(
                    "social_media_caption_generator", context.getString(R.string.social_media_caption_generator),
                    context.getString(2131952244)
                )
            )
        ),

        // Social
        Topic(
            id = "social", stringResId = "category_social", name = context.getString(R.string.category_social),
            templates = listOf(
                Template(
                    "gift_ideas", context.getString(R.string.gift_ideas),
                    context.getString(R.string.prompt_social_gift_ideas)
                ),
                Template(
                    "suggest_3_event_ideas", context.getString(R.string.suggest_3_event_ideas),
                    context.getString(R.string.prompt_social_suggest_3_event_ideas)
                ),
                Template(
                    "win_someones_heart_on_a_dating_app",
                    context.getString(R.string.win_someones_heart_on_a_dating_app),
                    context.getString(2131952301)
                ),
                Template(
                    "ice_breaker_game_without_any_materials", context.getString(R.string.ice_breaker_game_without_any_materials),
                    context.getString(2131952297)
                ),
                Template(
                    "outfit_idea_harmonious_with_event_concept_social",
                    context.getString(R.string.outfit_idea_harmonious_with_event_concept_social),
                    context.getString(2131952299)
                ),
                Template(
                    "new_topic_to_open_a_conversation", context.getString(R.string.new_topic_to_open_a_conversation),
                    context.getString(2131952298)
                ),
                Template(
                    "birthday_message", context.getString(R.string.birthday_message),
                    context.getString(R.string.prompt_social_birthday_message)
                )
            )
        ),

        // Career
        Topic(
            id = "career", stringResId = "category_career", name = context.getString(R.string.category_career),
            templates = listOf(
                Template(
                    "generete_secure_passwords", context.getString(R.string.generete_secure_passwords),
                    context.getString(2131952248)
                ),
                Template(
                    "interview_question", context.getString(R.string.interview_question),
                    context.getString(R.string.prompt_career_interview_question)
                ),
                Template(
                    "career_counselor", context.getString(R.string.career_counselor),
                    context.getString(R.string.prompt_career_career_counselor)
                ),
                Template(
                    "self_help_book", context.getString(R.string.self_help_book),
                    context.getString(R.string.prompt_career_selfhelp_book)
                ),
                Template(
                    "statistican", context.getString(R.string.statistican),
                    context.getString(R.string.prompt_career_statistican)
                ),
                Template(
                    "financial_planning", context.getString(R.string.financial_planning),
                    context.getString(R.string.prompt_career_financial_planning)
                ),
                Template(
                    "to_do_list_creator_for_specific_task", context.getString(R.string.to_do_list_creator_for_specific_task),
                    context.getString(2131952252)
                )
            )
        ),

        // Email
        Topic(
            id = "email", stringResId = "category_email", name = context.getString(R.string.category_email),
            templates = listOf(
                Template(
                    "write_an_email_to_promote_the_sale", context.getString(R.string.write_an_email_to_promote_the_sale),
                    context.getString(2131952273)
                ),
                Template(
                    "newsletter_template", context.getString(R.string.newsletter_template),
                    context.getString(R.string.prompt_email_newsletter_template)
                ),
                Template(
                    "mail_response_for_angry_client", context.getString(R.string.mail_response_for_angry_client),
                    context.getString(2131952269)
                ),
                Template(
                    "email_subject_lines_for_high_open_rates", context.getString(R.string.email_subject_lines_for_high_open_rates),
                    context.getString(2131952268)
                ),
                Template(
                    "mass_marketing_email", context.getString(R.string.mass_marketing_email),
                    context.getString(R.string.prompt_email_mass_marketing_email)
                ),
                Template(
                    "text_formalizer_prettifier_and_fixer", context.getString(R.string.text_formalizer_prettifier_and_fixer),
                    context.getString(2131952272)
                ),
                Template(
                    "email_responder", context.getString(R.string.email_responder),
                    context.getString(R.string.prompt_email_email_responder)
                )
            )
        )
    )

    /**
     * This topic is kept apart from categories, so anything that walks the catalog never sees it.
     * Its name is the literal "General" rather than a resource lookup, so it is not localized like
     * the other topic names. Its template list is empty.
     */
    val generalCategory = Topic(
        id = "general", stringResId = "general", name = "General", templates = emptyList()
    )

    /**
     * Reads the counter stored by setMessageLimitCounter. first() takes the current snapshot of
     * the preferences and stops collecting, so the call returns once and does not keep watching
     * for changes. On a fresh install the key is absent, the map yields null, and the elvis turns
     * that into 0.
     */
    suspend fun getMessageLimitCounter(): Int {
        return withContext(Dispatchers.IO) {
            context.dataStore.data.map {
                // This key name and type must match the ones in setMessageLimitCounter exactly. If
                // another part of the code stored a value of a different type under the same name,
                // reading it through this Int key would fail with a ClassCastException.
                it[intPreferencesKey("daily_chat_limit")]
            }.first() ?: 0
        }
    }

    /**
     * Returns the Long last stored by setMessageLimitCounterUpdated. It returns 0L when that value
     * has never been written, so a caller comparing it with a current time treats a first run as
     * "updated long ago".
     */
    suspend fun getMessageLimitCounterUpdated(): Long {
        return withContext(Dispatchers.IO) {
            context.dataStore.data.map {
                // The key must stay a long key with this exact name, because
                // setMessageLimitCounterUpdated writes through the same key.
                it[longPreferencesKey("daily_chat_limit_last_update")]
            }.first() ?: 0L
        }
    }

    /**
     * Negative values are clamped to 0 before storing and positive values are stored as they are.
     * For example, -3 is stored as 0, 0 stays 0, and 5 stays 5. This key is separate from
     * "daily_chat_limit", so writing it leaves the counter unchanged. The function's result is the
     * Preferences snapshot returned by edit.
     */
    suspend fun saveRemainingMessageLimit(remainingLimit: Int) = withContext(Dispatchers.IO) {
        // edit applies the transform as one atomic read-modify-write and suspends until the new
        // preferences are written to disk. If the transform or the write throws, nothing is
        // committed and the exception reaches the caller.
        context.dataStore.edit {
            it[intPreferencesKey("remaining_message_limit")] = if (remainingLimit > 0) remainingLimit else 0
        }
    }

    /**
     * Building the flow does no work and returns at once. Each collection then starts
     * ChatStreamSender in the channelFlow producer coroutine. channelFlow closes its channel,
     * which ends the flow, when the block returns and no child coroutine it launched is still
     * running. Cancelling the collector cancels the producer too, so an abandoned collection stops
     * the send. The topic, subTopic, message, history and remainingLimit are passed through
     * unchanged.
     */
    fun sendMessage(
        topic: Topic,
        subTopic: String,
        message: String,
        messages: List<ChatMessage>,
        remainingLimit: Int,
    ): Flow<ChatEvent> {
        // Reads the SDK flag; the value itself is not used here.
        SmartManager.trackingEnabled
        // The chat stream runs inside a channelFlow driven by ChatStreamSender, and
        // flowOn(Dispatchers.IO) moves that producer and everything upstream of it onto the IO
        // dispatcher. The collector stays on its own context, so a caller on the main thread can
        // collect the events without blocking it. The flow is cold: nothing is sent until it is
        // collected, and each new collection starts a separate send with the same arguments.
        // The listener's trySend never waits, so the buffer is unlimited: a slow collector loses no chunk or end event.
        return channelFlow {
            // The constructor receives its arguments in a different order from this method's
            // parameters: repository, history, new message, limit, topic, subTopic. message and
            // subTopic are both String, so a swap would still compile, and the order here must
            // follow the constructor. run gets the ProducerScope, which is how it sends ChatEvent
            // values into the channel.
            ChatStreamSender(
                this@ChatRepository,
                messages,
                message,
                remainingLimit,
                topic,
                subTopic
            ).run(this)
        }.buffer(Channel.UNLIMITED).flowOn(Dispatchers.IO)
    }

    /**
     * Stores count exactly as given. Unlike saveRemainingMessageLimit, it does no clamping, so a
     * negative number is saved and later returned by getMessageLimitCounter. A caller that reads
     * the counter, adds one and writes it back does so in two separate transactions. If two
     * coroutines do this together, one increment can be lost. Only the single transform inside
     * edit is atomic.
     */
    suspend fun setMessageLimitCounter(count: Int) = withContext(Dispatchers.IO) {
        context.dataStore.edit {
            // Uses the same key name and type as getMessageLimitCounter, so the value written here
            // is the one read back there.
            it[intPreferencesKey("daily_chat_limit")] = count
        }
    }

    /**
     * Stores the given Long under the key that getMessageLimitCounterUpdated reads. The value
     * overwrites any previous one, with no comparison against the stored value.
     */
    suspend fun setMessageLimitCounterUpdated(count: Long) = withContext(Dispatchers.IO) {
        context.dataStore.edit {
            // This must stay a long key with the same name as in getMessageLimitCounterUpdated.
            // Otherwise the reader would find no value and return 0L.
            it[longPreferencesKey("daily_chat_limit_last_update")] = count
        }
    }

    /** The "chat" DataStore, for the loaders and savers of this package. */
    internal fun getDataStore(ctx: Context) = ctx.dataStore

    /** Deletes the messages of one room from both message tables. */
    suspend fun clearMessages(roomId: String) = withContext(Dispatchers.IO) {
        // The room id is wrapped in a one-element list because this DAO deletes by a collection of
        // room ids.
        newChatDao.deleteByRoomIds(listOf(roomId))
        // The two deletes are separate calls with no shared transaction around them. If this
        // second one throws, the rows already removed by the first stay removed, and the room's
        // rows in this table remain. The value of this call becomes the result of clearMessages.
        chatDao.deleteByRoomId(roomId)
    }

    /**
     * Runs the whole save inside one withContext(Dispatchers.IO) block. ChatsSaver receives this
     * repository, so it works through the same DAOs and DataStore. The chats and the room are
     * passed to it as given.
     */
    suspend fun saveChats(chats: List<Chat>, room: Room) = withContext(Dispatchers.IO) { ChatsSaver(this@ChatRepository, chats, room).save() }

    /**
     * Passes the entity to roomDao.saveRoom on the IO dispatcher and returns that method's result.
     * What happens when a room with the same key already exists is decided by that DAO method, not
     * here.
     */
    suspend fun insertRoom(room: RoomEntity) = withContext(Dispatchers.IO) { roomDao.saveRoom(room) }

    /**
     * Looks the room up by its name through the DAO on the IO dispatcher. The call returns null
     * when no room has that name.
     */
    suspend fun findRoomByName(name: String): RoomEntity? = withContext(Dispatchers.IO) { roomDao.findRoomByName(name) }
}
