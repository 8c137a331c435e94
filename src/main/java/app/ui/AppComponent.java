/*
 * Builds and caches the application-wide objects: the coroutine scope, Room database, Retrofit
 * chat API, repositories and managers, each behind its own provider field. Every provider field
 * wraps one SwitchingProvider with a distinct index; a get call on the field runs the matching
 * case once, and that case pulls its own dependencies through the other provider fields, so
 * creation happens in dependency order on demand rather than in field order. Activity components
 * read these fields directly, and the application object is filled by injectObdaRelApplication.
 */
package app.ui;

import android.content.Context;

import androidx.room.Room;

import app.analytics.AnalyticsLogger;
import app.chat.config.ProxyManager;
import app.chat.config.TokenManager;
import app.chat2.ChatApi;
import app.chat3.ChatRepository;
import app.config.ChatConfigManager;
import app.data.chathistory.ChatHistoryRepository;
import app.lorvario.repository.AiFriendsRepository;
import app.net.Endpoints;
import app.repository.AppRepository;
import app.subscription.SubscriptionChecker;
import app.translation.repository.TranslationRepository;
import app.user.repository.UserRepository;

import com.obdarel.AnalyticsModule;
import com.obdarel.KtxModule;
import com.obdarel.ObdaRelApplication;
import com.obdarel.ObdaRelDatabase;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import subscription.repository.SubscriptionRepository;

/**
 * The application (singleton) component. Every provider except provideAnalyticsTracker hands out
 * one shared instance, built on first use: the repositories open DataStore files, and a second
 * DataStore on the same file in one process throws.
 */
public final class AppComponent implements GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        AppInjector {

    /** The application context, taken from the application context module. */
    public static final class ApplicationContext {
        /**
         * Read by every SwitchingProvider case and by each new analytics logger.
         */
        public final Context context;

        public ApplicationContext(ApplicationContextModule module) {
            // Resolved once, when the component is built.
            this.context = ApplicationContextModule_ProvideContextFactory.provideContext(module);
        }
    }

    public static final class Builder {
        public ApplicationContextModule applicationContextModule;

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = applicationContextModule;
            return this;
        }

        /**
         * Fails fast with an IllegalStateException naming ApplicationContextModule when the module
         * was never passed, since no object here can be built without a context.
         */
        public AppComponent build() {
            if (applicationContextModule == null) {
                throw new IllegalStateException(ApplicationContextModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponent(applicationContextModule);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * One provider class serves every binding by switching on index. Each case fetches its
     * dependencies from the component's providers when it is called.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Provider fields are read from this component at get time, so they must all be assigned
         * before the first get; the constructor does that before returning.
         */
        public final AppComponent component;
        /**
         * Selects the case in get; valid values are 0 through 14.
         */
        public final int index;

        public SwitchingProvider(AppComponent component, int index) {
            this.component = component;
            this.index = index;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final T get() {
            // Fetched on every call, even for cases that do not use it.
            Context context = component.applicationContext.context;
            switch (index) {
                case 0: // @ApplicationScope CoroutineScope
                    return (T) KtxModule.provideApplicationScope();

                case 1: // ObdaRelDatabase
                    // Opens the database file under a fixed name with three migrations registered;
                    // Room applies whichever chain links the stored version to the current one.
                    return (T) Room.databaseBuilder(context, ObdaRelDatabase.class, "obdarel_database")
                            .addMigrations(ObdaRelDatabase.Companion.getMIGRATION_1_2(),
                                    ObdaRelDatabase.Companion.getMIGRATION_2_3(),
                                    ObdaRelDatabase.Companion.getMIGRATION_3_4())
                            .build();

                case 2: // ChatApi, on the fixed host unless obdarel.baseUrl points elsewhere
                    // Response bodies are turned into ChatApi return types by Gson.
                    return (T) new Retrofit.Builder()
                            .baseUrl(Endpoints.resolve("https://chat-api.example/"))
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(ChatApi.class);

                case 3: // AbTestValues
                    return (T) new AbTestValues();

                case 4: // AppRepository
                    // Example of on-demand ordering: the first get here builds AbTestValues
                    // through case 3 and the database through case 1 before this repository, and
                    // later gets return the cached results.
                    return (T) new AppRepository(context, component.abTestValuesProvider.get(), component.databaseProvider.get().newChatDao());

                case 5: // UserRepository
                    // Pulls the scope from case 0 and the chat API from case 2.
                    return (T) new UserRepository(context, component.appScopeProvider.get(), component.chatApiProvider.get());

                case 6: // SubscriptionRepository
                    return (T) new SubscriptionRepository(context);

                case 7: // SubscriptionChecker
                    // Takes one analytics logger at creation; because this object is cached, that
                    // logger stays with it for the component's life.
                    return (T) new SubscriptionChecker(context, component.subscriptionRepositoryProvider.get(), component.userRepositoryProvider.get(), component.provideAnalyticsTracker());

                case 8: // ChatConfigManager
                    return (T) new ChatConfigManager(context);

                case 9: // TokenManager
                    return (T) new TokenManager();

                case 10: // ProxyManager
                    // Needs the cached config manager (case 8) and app repository (case 4), so its
                    // first get may also open the database.
                    return (T) new ProxyManager(context, component.chatConfigManagerProvider.get(), component.appRepositoryProvider.get());

                case 11: // ChatRepository
                    // The three databaseProvider.get() calls return the one cached database, so
                    // all three DAOs come from the same Room instance.
                    return (T) new ChatRepository(context, component.chatApiProvider.get(), component.databaseProvider.get().chatDao(), component.databaseProvider.get().newChatDao(), component.databaseProvider.get().roomDao(), component.chatConfigManagerProvider.get(), component.subscriptionRepositoryProvider.get(), component.tokenManagerProvider.get(), component.proxyManagerProvider.get(), component.provideAnalyticsTracker());

                case 12: // ChatHistoryRepository
                    return (T) new ChatHistoryRepository(component.databaseProvider.get().newChatDao(), component.databaseProvider.get().roomDao());

                case 13: // AiFriendsRepository
                    return (T) new AiFriendsRepository(context, component.databaseProvider.get().lorvaRioChatDao());

                case 14: // TranslationRepository
                    return (T) new TranslationRepository(context, component.databaseProvider.get().translationDao());

                default:
                    // An index outside 0 to 14 ends here, with the index as the error message.
                    throw new AssertionError(index);
            }
        }
    }

    public final ApplicationContext applicationContext;

    public Provider<CoroutineScope> appScopeProvider;

    public Provider<ObdaRelDatabase> databaseProvider;

    public Provider<ChatApi> chatApiProvider;

    public Provider<AbTestValues> abTestValuesProvider;

    public Provider<AppRepository> appRepositoryProvider;

    public Provider<UserRepository> userRepositoryProvider;

    public Provider<SubscriptionRepository> subscriptionRepositoryProvider;

    public Provider<SubscriptionChecker> subscriptionCheckerProvider;

    public Provider<ChatConfigManager> chatConfigManagerProvider;

    public Provider<TokenManager> tokenManagerProvider;

    public Provider<ProxyManager> proxyManagerProvider;

    public Provider<ChatRepository> chatRepositoryProvider;

    public Provider<ChatHistoryRepository> chatHistoryRepositoryProvider;

    public Provider<AiFriendsRepository> aiFriendsRepositoryProvider;

    public Provider<TranslationRepository> translationRepositoryProvider;

    /**
     * Takes the module directly; Builder.build is the path that checks it is not null first.
     */
    public AppComponent(ApplicationContextModule applicationContextModule) {
        this.applicationContext = new ApplicationContext(applicationContextModule);
        // DoubleCheck.provider wraps each SwitchingProvider so its case runs at most once and
        // every later get returns the first result; nothing is built in this constructor.
        this.appScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(this, 0));
        this.databaseProvider = DoubleCheck.provider(new SwitchingProvider<ObdaRelDatabase>(this, 1));
        this.chatApiProvider = DoubleCheck.provider(new SwitchingProvider<ChatApi>(this, 2));
        this.abTestValuesProvider = DoubleCheck.provider(new SwitchingProvider<AbTestValues>(this, 3));
        this.appRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AppRepository>(this, 4));
        this.userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserRepository>(this, 5));
        this.subscriptionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionRepository>(this, 6));
        this.subscriptionCheckerProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionChecker>(this, 7));
        this.chatConfigManagerProvider = DoubleCheck.provider(new SwitchingProvider<ChatConfigManager>(this, 8));
        this.tokenManagerProvider = DoubleCheck.provider(new SwitchingProvider<TokenManager>(this, 9));
        this.proxyManagerProvider = DoubleCheck.provider(new SwitchingProvider<ProxyManager>(this, 10));
        this.chatRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ChatRepository>(this, 11));
        this.chatHistoryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ChatHistoryRepository>(this, 12));
        this.aiFriendsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AiFriendsRepository>(this, 13));
        this.translationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TranslationRepository>(this, 14));
    }

    /** Not shared: a new logger on each call. */
    public AnalyticsLogger provideAnalyticsTracker() {
        // The only factory here without caching; callers that keep the result, such as
        // SubscriptionChecker and ChatRepository, each hold a different logger.
        return new AnalyticsLogger(applicationContext.context);
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // A new retained-component builder on every call, each holding this same application
        // component.
        return new ActivityRetainedComponentBuilderImpl(this);
    }

    @Override
    public void injectObdaRelApplication(ObdaRelApplication application) {
        // The application's logger comes from AnalyticsModule.provideAutoLogger, not from
        // provideAnalyticsTracker as every activity's logger does.
        application.eventTracker = AnalyticsModule.provideAutoLogger(applicationContext.context);
        application.appScope = appScopeProvider.get();
        // Worked order: this get builds AbTestValues and the database first; the user repository
        // then builds the chat API; the subscription manager builds the subscription repository
        // and reuses that same user repository.
        application.appRepository = appRepositoryProvider.get();
        application.userRepository = userRepositoryProvider.get();
        application.subscriptionManager = subscriptionCheckerProvider.get();
    }
}
