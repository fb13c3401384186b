/*
 * Wires the e-certificate screens together. The root keeps the application, a cached Context and a
 * cached PreferenceStore, and builds a new OkHttpClient and Retrofit whenever one is asked for.
 * factory().create(application) makes the root, and inject(application) then gives the application
 * a dispatching injector whose map ties six screen classes to providers of their subcomponent
 * builders. Each builder rejects a null screen and creates a subcomponent with new modules. On
 * inject, a subcomponent sets the screen's dispatching injector first, then builds the chain
 * Retrofit, ECertificateApi, mappers, ECertificateRepositoryImpl, ECertificateDataSource, use
 * case, wrapped callback and presenter, and sets the presenter and view model on the screen.
 */
package app.di;

import android.content.Context;

import cache.CacheConfig;
import cache.CacheModule;

import certificate.ECertificateModule;

import com.talsazo.hrd.BaseApplication;
import com.talsazo.hrd.data.model.response.base.BaseContentType;
import com.talsazo.hrd.data.model.response.success.filter.Filter;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFileActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFileInjector;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFilePresenter2;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFilePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFileView;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.UploadFileViewModel;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlInjector;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlPresenter2;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlPresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlView;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlViewModel;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network.ECertificateApi;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailInjector;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailViewModel;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.CertificateListView;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.CertificatePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.CertificatePresenterInjector;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificatePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateViewModel;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ECertificateExternalPresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ECertificateExternalViewModel;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExternalPagerInjector;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExternalPagerPresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExternalPagerView;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateViewModel;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.ECertificateInternalPresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.InternalPagerInjector;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.InternalPagerPresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.InternalPagerView;
import com.google.common.collect.ImmutableMap;

import kotlin.Unit;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import certificate.CertificatePresenterFactory;
import detail.DetailSubcomponent;

import usecase.ContentTypeUseCase;
import usecase.ContentUploadUseCase;
import usecase.ECertificateSearchUseCase;
import usecase.FilterOptionsUseCase;

import certificate.presenter.di.CertificateExternalModule;

import javax.inject.Provider;

import internal.InternalPagerModule;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.functions.Function;

import certificatemodel.ECertificateResponse;
import certificatemodel.UploadECertificateResponse;

import app.network2.ApiClientFactory;
import network.ApiClientProvider;
import network.RetrofitProvider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import preference.ClientProviderFactory;
import prefs.PreferenceStore;
import preference.PreferenceStoreFactory;
import preference.StoreModule;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import data.ecertificate.repository.ECertificateDataSource;

import retrofit2.Response;
import retrofit2.Retrofit;

import data.certificate.ContentTypesMapper;
import data.certificate.ECertificateResponseMapper;
import data.certificate.ECertificateRepositoryImpl;
import data.certificate.FilterOptionsMapper;
import data.certificate.UploadResponseMapper;


import certificateupload.CertificateUploadModule;
import certificateupload.UploadFileComponent;
import certificateupload.UploadFileModelProvider;
import certificateupload.UploadFilePresenterProvider;
import certificateupload.UploadFileViewProvider;
import certificateupload.UploadProcessorProvider;
import addcertificate.AddECertificateUrlPresenterFactory;
import addcertificate.AddECertificateUrlSubcomponent;
import addcertificate.UrlDetailPresenterFactory;
import addcertificate.UrlPresenterProviderFactory;
import addcertificate.UrlViewPresenterFactory;
import android.content.SharedPreferences;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import addcertificate.AddECertificateUrlModule;

/**
 * Root injection graph for the certificate screens. It holds the application-wide bindings and
 * hands out one subcomponent per screen type, so each fragment or activity gets its own presenter
 * chain while sharing the network and preference setup defined here.
 */
public final class ECertificateComponent
    implements
        AppComponent {
  /**
   * Kept as a field so the anonymous builder providers in initialize can pass the root to each
   * subcomponent builder without depending on what "this" means inside an inner class.
   */
  private final ECertificateComponent component = this;

  /**
   * Module instances are fixed at construction. Every later provide call receives these same
   * objects, so any state a module holds is shared by all screens.
   */
  private final ApiClientFactory networkModule;

  /**
   * Returns the very application passed to create on every get. Its only reader is ContextFactory
   * inside contextProvider.
   */
  private Provider<BaseApplication> applicationProvider;

  /**
   * Read by provideOkHttpClient and provideRetrofit. Every new client and Retrofit therefore
   * receives the one Context built from the ViewIds module and the application.
   */
  private Provider<Context> contextProvider;

  /**
   * Its only reader is PreferenceStoreFactory, which sits inside converterProvider. No other code
   * in the graph asks for SharedPreferences directly.
   */
  private Provider<SharedPreferences> clientProvider;

  /**
   * Read by createCacheConfig, provideOkHttpClient and provideRetrofit. A single Retrofit build
   * calls get on this provider three times, and each call hands back the same store once it has
   * been created.
   */
  private Provider<PreferenceStore> converterProvider;

  /**
   * Final, and read only by provideInterceptor, so every interceptor in this root comes from this
   * one module instance.
   */
  private final CacheModule cacheModule;

  /**
   * Put in the injector map under ECertificateFragment.class. It is set in initialize and never
   * reassigned.
   */
  private Provider<ECertificateSubcomponent.Builder>
      eCertificatePresenterBuilder;

  /**
   * Put in the injector map under ExamDetailPreFragment.class. Its builder produces
   * ExternalPagerSubcomponentImpl.
   */
  private Provider<ExternalPagerSubcomponent.Builder> externalPresenterBuilder;

  /**
   * Put in the injector map under CertificateInternalFragment.class. Its builder produces
   * InternalPagerSubcomponentImpl.
   */
  private Provider<InternalPagerSubcomponent.Builder> internalPresenterBuilder;

  /**
   * Put in the injector map under AddECertificateUrlActivity.class. Its builder produces
   * UrlLinkSubcomponentImpl.
   */
  private Provider<AddECertificateUrlSubcomponent.Builder> urlLinkBuilder;

  /**
   * Put in the injector map under AddECertificateUploadFileActivity.class. Its builder produces
   * UploadFileSubcomponentImpl.
   */
  private Provider<UploadFileComponent.Builder> uploadFileBuilder;

  /**
   * Put in the injector map under CertificateDetailFragment.class. Its builder produces
   * DetailPresenterInjector, the only subcomponent built without the repository module.
   */
  private Provider<DetailSubcomponent.Builder> detailBuilder;

  /**
   * Read by every subcomponent when it asks SchedulerProvider for schedulers, so all presenters
   * take their scheduler source from this one module instance.
   */
  private final ViewIds appModule;

  /**
   * Only reachable through factory(), which checks the application for null first. The modules are
   * stored before initialize runs because the providers set up there read them lazily through the
   * provide methods.
   */
  private ECertificateComponent(ViewIds appModuleParam, StoreModule storeModule,
      ApiClientFactory apiClientFactory, CacheModule cacheModuleParam,
      BaseApplication baseApplicationParam) {
    this.networkModule = apiClientFactory;
    this.cacheModule = cacheModuleParam;
    this.appModule = appModuleParam;
    // storeModule is not kept in a field. After initialize it survives only inside the
    // PreferenceStoreFactory held by converterProvider. The same ViewIds instance is passed both
    // to ContextFactory in initialize and, through appModule, to SchedulerProvider in every
    // subcomponent.
    initialize(appModuleParam, storeModule, apiClientFactory, cacheModuleParam, baseApplicationParam);
  }

  /**
   * Public entry point. Callers get a Factory and pass the BaseApplication to create the graph.
   */
  public static AppComponent.Factory factory() {
    // Each call returns a new Builder, and each create on it makes a separate root with its own
    // cached Context and PreferenceStore. Two roots created this way share none of those cached
    // values.
    return new Builder();
  }

  /**
   * The statements depend on each other in order. applicationProvider must exist before
   * contextProvider wraps it, contextProvider before clientProvider, and clientProvider before
   * converterProvider. Reordering them would hand a null provider to a factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(ViewIds viewIds, StoreModule storeModule,
      ApiClientFactory apiClientFactory, CacheModule cacheModuleParam,
      BaseApplication baseApplicationParam) {
    // The application arrives here already checked for null by Builder.create, so this provider
    // never wraps a null.
    this.applicationProvider = InstanceFactory.create(baseApplicationParam);
    // DoubleCheck caches the first Context it produces, so every consumer in this component sees
    // the same instance.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(viewIds, applicationProvider));
    // This provider is not wrapped in a caching check, so each get() may build a new
    // ClientProvider. The PreferenceStore built on top of it is cached, which makes this usually
    // run once.
    this.clientProvider = ClientProviderFactory.create(contextProvider);
    // SingleCheck caches the PreferenceStore after the first get(). It is the value behind
    // converterProvider that the cache config, OkHttp client and Retrofit all receive.
    this.converterProvider = SingleCheck.provider(PreferenceStoreFactory.create(storeModule, clientProvider));
    // Each get() returns a new builder bound to this root. Nothing is cached, so every injection
    // starts a fresh subcomponent with new modules.
    this.eCertificatePresenterBuilder = new Provider<ECertificateSubcomponent.Builder>() {
      @Override
      public ECertificateSubcomponent.Builder get() {
        // component is the enclosing root. Every builder, and every subcomponent it creates,
        // therefore reaches the same cached providers, the same appModule and the same uncached
        // Retrofit method.
        return new ECertificateSubcomponentBuilder(component);
      }
    }
    ;
    externalPresenterBuilder = new Provider<ExternalPagerSubcomponent.Builder>() {
      @Override
      public ExternalPagerSubcomponent.Builder get() {
        return new ExternalPagerSubcomponentBuilder(component);
      }
    }
    ;
    internalPresenterBuilder = new Provider<InternalPagerSubcomponent.Builder>() {
      @Override
      public InternalPagerSubcomponent.Builder get() {
        return new InternalPagerSubcomponentBuilder(component);
      }
    }
    ;
    urlLinkBuilder = new Provider<AddECertificateUrlSubcomponent.Builder>() {
      @Override
      public AddECertificateUrlSubcomponent.Builder get() {
        return new UrlLinkSubcomponentBuilder(component);
      }
    }
    ;
    uploadFileBuilder = new Provider<UploadFileComponent.Builder>() {
      @Override
      public UploadFileComponent.Builder get() {
        return new UploadFileSubcomponentBuilder(component);
      }
    }
    ;
    // Follows the same pattern as the other five providers. The detail subcomponent reads only
    // androidInjector from the root and never touches Retrofit.
    detailBuilder = new Provider<DetailSubcomponent.Builder>() {
      @Override
      public DetailSubcomponent.Builder get() {
        return new DetailSubcomponentBuilder(component);
      }
    }
    ;
  }

  /**
   * Nothing in the injector map is reachable until the application has been injected here. The
   * instance returned by injectApplication is dropped.
   */
  @Override
  public void inject(BaseApplication baseApplication) {
    injectApplication(baseApplication);
  }

  /**
   * Sets the dispatching injector on the application. After this runs, fragments and activities
   * can look up their subcomponent builder by class through the map below.
   */
  @SuppressWarnings("unchecked")
  private BaseApplication injectApplication(BaseApplication instance) {
    // androidInjector() builds its map at this moment. The application therefore holds an
    // immutable DispatchingAndroidInjector tied to the six builder providers that exist now.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjector());
    return instance;
  }

  /**
   * Built on each call from the cached PreferenceStore, so the config object is new each time
   * while the store behind it stays the same.
   */
  private CacheConfig createCacheConfig() {
    return new CacheConfig(converterProvider.get());
  }

  /**
   * Called once per OkHttp client build, so every client gets its own interceptor instance.
   */
  private Interceptor provideInterceptor() {
    return cacheModule.provideInterceptor(createCacheConfig());
  }

  // Injector factories keyed by the class each one injects.
  @SuppressWarnings({"unchecked", "rawtypes"})
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactory() {
    // Keys must be the exact runtime classes being injected. A subclass or a screen missing from
    // this map will not find a factory. The raw Provider casts are needed because each field is
    // typed to its own Builder, and a Java generic map value cannot accept the differing Builder
    // types otherwise. The size hint of 6 matches the six entries; adding a screen means adding a
    // put here.
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(6).put(com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateFragment.class, (Provider) eCertificatePresenterBuilder).put(com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExamDetailPreFragment.class, (Provider) externalPresenterBuilder).put(com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateInternalFragment.class, (Provider) internalPresenterBuilder).put(AddECertificateUrlActivity.class, (Provider) urlLinkBuilder).put(AddECertificateUploadFileActivity.class, (Provider) uploadFileBuilder).put(com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailFragment.class, (Provider) detailBuilder).build();
  }

  /**
   * Called by injectApplication and again at the start of every subcomponent's inject. Each screen
   * injection therefore builds a new ImmutableMap and a new dispatching injector, while the
   * builder providers placed in that map are the shared root fields.
   */
  private DispatchingAndroidInjector<Object> androidInjector() {
    // A new dispatching injector and map are built on each call. The second, empty map stands for
    // string-keyed injectors, of which there are none.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactory(), ImmutableMap.of());
  }

  /**
   * Nothing here is cached. Each call builds a new OkHttpClient with a new interceptor and cache
   * config, while the Context and PreferenceStore come from the cached providers.
   */
  private OkHttpClient provideOkHttpClient() {
    // Arguments are evaluated left to right. contextProvider.get() returns the cached Context,
    // provideInterceptor calls createCacheConfig, which calls converterProvider.get(), and
    // converterProvider.get() is then called once more for the last argument. Both store reads
    // return the same cached PreferenceStore.
    return ApiClientProvider.provide(networkModule, contextProvider.get(), provideInterceptor(), converterProvider.get());
  }

  /**
   * Also uncached. Every createApi() in a subcomponent reaches this, so each API instance sits on
   * its own Retrofit and OkHttpClient.
   */
  private Retrofit provideRetrofit() {
    // The Context comes first, then a whole new OkHttpClient from provideOkHttpClient, then the
    // store. One Retrofit therefore costs one OkHttpClient, one Interceptor and one CacheConfig,
    // and three reads of converterProvider.
    return RetrofitProvider.provide(networkModule, contextProvider.get(), provideOkHttpClient(), converterProvider.get());
  }

  /**
   * Creates the root with fresh default modules. Only the application is supplied by the caller.
   */
  @SuppressWarnings("unchecked")
  private static final class Builder implements AppComponent.Factory {
    @Override
    public AppComponent create(BaseApplication application) {
      // Fails fast on a null application rather than leaving a null inside InstanceFactory.
      Preconditions.checkNotNull(application);
      // Every module is default-constructed, so module state starts fresh for each root. The
      // ViewIds made here serves both as initialize's viewIds and as the appModule field.
      return new ECertificateComponent(new ViewIds(), new StoreModule(), new ApiClientFactory(), new CacheModule(), application);
    }
  }

  /**
   * Subcomponent for the certificate detail fragment. It wires only a presenter and needs no API
   * module.
   */
  @SuppressWarnings("unchecked")
  private static final class DetailPresenterInjector implements
      DetailSubcomponent {
    /**
     * The root is used here only for androidInjector. This subcomponent never reaches
     * provideRetrofit or appModule.
     */
    private final ECertificateComponent component;

    /**
     * Captured from the builder after its null check. createDetailPresenter reads this field.
     */
    private final com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailFragment presenter;

    /**
     * Assigned in initialize rather than in the constructor, so it cannot be final. It is always
     * set before inject can run, because the constructor calls initialize.
     */
    private CertificatePresenterFactory module;

    private void initialize(CertificatePresenterFactory certificatePresenterParam,
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailFragment presenterParam) {
      this.module = certificatePresenterParam;
    }

    @Override
    public void inject(
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailFragment presenter) {
      // Delegates to injectDetailPresenter and drops the fragment it returns.
      injectDetailPresenter(presenter);
    }

    private com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailFragment injectDetailPresenter(
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailFragment instance) {
      // Base fragment injection runs first so the fragment has its dispatching injector before its
      // own presenter is set.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.androidInjector());
      // The value set is the CertificateDetailViewModel that module.createPresenter builds for the
      // stored fragment.
      CertificateDetailInjector.injectViewModel(instance, createDetailPresenter());
      return instance;
    }

    /**
     * The fragment held at construction is what the provider receives, not the instance passed to
     * inject.
     */
    private CertificateDetailViewModel createDetailPresenter(
        ) {
      return module.createPresenter(presenter);
    }

    private DetailPresenterInjector(ECertificateComponent componentParam,
        CertificatePresenterFactory certificatePresenterParam,
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailFragment presenterParam) {
      this.component = componentParam;
      this.presenter = presenterParam;
      initialize(certificatePresenterParam, presenterParam);
    }
  }

  /**
   * Subcomponent for the upload-file activity. Each factory method below builds new objects on
   * every call, so nothing is shared between two calls within one injection unless the provider
   * itself returns a shared value.
   */
  @SuppressWarnings("unchecked")
  private static final class UploadFileSubcomponentImpl implements
      UploadFileComponent {
    /**
     * Root reference used for androidInjector, provideRetrofit and the appModule passed to
     * SchedulerProvider.
     */
    private final ECertificateComponent component;

    /**
     * The activity supplied by the builder. Both createViewState and createView read this field,
     * not the instance handed to inject.
     */
    private final AddECertificateUploadFileActivity activity;

    /**
     * The CertificateUploadModule created by the builder. It is the first argument to every upload
     * provider factory below.
     */
    private CertificateUploadModule module;

    /**
     * Supplies the API, the four mappers and the repository wrapper. The builder creates a new one
     * for each subcomponent.
     */
    private data.ecertificate.repository.ECertificateModule apiModule;

    private void initialize(CertificateUploadModule certificateUploadModuleParam,
        data.ecertificate.repository.ECertificateModule apiModuleParam, AddECertificateUploadFileActivity activityParam) {
      this.module = certificateUploadModuleParam;
      this.apiModule = apiModuleParam;
    }

    @Override
    public void inject(AddECertificateUploadFileActivity activity) {
      injectActivity(activity);
    }

    private AddECertificateUploadFileActivity injectActivity(
        AddECertificateUploadFileActivity instance) {
      // Base activity injection has to come first. The view model is injected before the
      // presenter, and the presenter is built with its own createView() call.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, component.androidInjector());
      AddECertificateUploadFileInjector.injectViewModel(instance, createView());
      // Count for one upload injection: createView runs twice (once for injectViewModel, once
      // inside newPresenter), createViewState runs once, and createCallback runs once.
      // createCallback reaches provideRetrofit a single time, so the screen gets one new Retrofit
      // and one OkHttpClient.
      AddECertificateUploadFileInjector.injectPresenter(instance, createPresenter());
      return instance;
    }

    private ECertificateRepositoryImpl createSourceFactory() {
      // The ECertificateRepositoryImpl arguments are positional by type: API, ECertificateResponse
      // mapper, options mapper, content type mapper, then upload mapper. Every subcomponent must
      // keep this order even where the local method names differ.
      return new ECertificateRepositoryImpl(createApi(), createFileMapper(), createOptionMapper(), createBaseContentMapper(), createLinkMapper());
    }

    /**
     * Each of the four mapper methods constructs a new mapper object and passes it to apiModule,
     * which returns an RxJava Function from a retrofit Response to its body type. Each of these
     * methods is called once per createSourceFactory call.
     */
    private Function<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>> createBaseContentMapper() {
      return apiModule.provideContentTypeMapper(new ContentTypesMapper());
    }

    private Function<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>> createOptionMapper() {
      return apiModule.provideFilterOptionsMapper(new FilterOptionsMapper());
    }

    private Function<Response<ECertificateResponse>, ECertificateResponse> createFileMapper(
        ) {
      return apiModule.provideECertificateMapper(new ECertificateResponseMapper());
    }

    private Function<Response<UploadECertificateResponse>, UploadECertificateResponse> createLinkMapper(
        ) {
      return apiModule.provideECertificateListMapper(new UploadResponseMapper());
    }

    /**
     * The use case gets its own repository, source factory, API and Retrofit chain on every call.
     */
    private ContentUploadUseCase createUseCase() {
      return new ContentUploadUseCase(createRepository());
    }

    private ECertificateApi createApi() {
      // Every call goes to the root's uncached provideRetrofit, so each call here starts a new
      // Retrofit, OkHttpClient and interceptor.
      return apiModule.provideECertificateApi(component.provideRetrofit());
    }

    private ECertificateDataSource createRepository() {
      // apiModule turns the concrete ECertificateRepositoryImpl into the ECertificateDataSource
      // type that every use case constructor takes.
      return apiModule.provideECertificateRepository(createSourceFactory());
    }

    private app.listener.BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse> createCallback(
        ) {
      // UploadProcessorProvider adapts ContentUploadUseCase to a BaseUseCase keyed by
      // ContentUploadUseCase.Request and UploadECertificateResponse. That is the type the
      // presenter expects as its third argument.
      return UploadProcessorProvider.create(module, createUseCase());
    }

    /**
     * The presenter takes the view, the view model, the use case and the schedulers, in that
     * order.
     */
    private AddECertificateUploadFilePresenter newPresenter() {
      return new AddECertificateUploadFilePresenter(createViewState(), createView(), createCallback(), SchedulerProvider.provide(component.appModule));
    }

    private AddECertificateUploadFilePresenter2 createPresenter() {
      // The activity receives the AddECertificateUploadFilePresenter2 that
      // UploadFilePresenterProvider returns for the concrete presenter, not the concrete presenter
      // itself.
      return UploadFilePresenterProvider.create(module, newPresenter());
    }

    private AddECertificateUploadFileView createViewState() {
      // Builds an AddECertificateUploadFileView from the captured activity. It is called only from
      // newPresenter, where it is the first argument.
      return UploadFileViewProvider.create(module, activity);
    }

    private UploadFileViewModel createView() {
      // Builds an UploadFileViewModel from the captured activity. It is requested once for
      // injection and once for the presenter.
      return UploadFileModelProvider.create(module, activity);
    }

    private UploadFileSubcomponentImpl(ECertificateComponent componentParam,
        CertificateUploadModule certificateUploadModuleParam, data.ecertificate.repository.ECertificateModule apiModuleParam,
        AddECertificateUploadFileActivity activityParam) {
      this.component = componentParam;
      this.activity = activityParam;
      // component and activity are final and assigned here. initialize stores only the two
      // modules.
      initialize(certificateUploadModuleParam, apiModuleParam, activityParam);
    }
  }

  /**
   * Subcomponent for the add-by-URL activity. It mirrors the upload-file wiring but uses
   * AddECertificateUrlModule for the view, view model, use case and presenter.
   */
  @SuppressWarnings("unchecked")
  private static final class UrlLinkSubcomponentImpl implements
      AddECertificateUrlSubcomponent {
    /**
     * Same role as in the upload subcomponent: the root supplies androidInjector, provideRetrofit
     * and appModule.
     */
    private final ECertificateComponent component;

    /**
     * The activity captured by UrlLinkSubcomponentBuilder. createViewState and createView read it.
     */
    private final AddECertificateUrlActivity activity;

    /**
     * The AddECertificateUrlModule created by the builder. It feeds the view, view-model, callback
     * and presenter factories.
     */
    private AddECertificateUrlModule module;

    private data.ecertificate.repository.ECertificateModule apiModule;

    private void initialize(AddECertificateUrlModule urlLinkModuleParam, data.ecertificate.repository.ECertificateModule apiModuleParam,
        AddECertificateUrlActivity activityParam) {
      this.module = urlLinkModuleParam;
      this.apiModule = apiModuleParam;
    }

    @Override
    public void inject(AddECertificateUrlActivity activity) {
      injectActivity(activity);
    }

    private AddECertificateUrlActivity injectActivity(
        AddECertificateUrlActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, component.androidInjector());
      AddECertificateUrlInjector.injectViewModel(instance, createView());
      // Same order as the upload screen: base injector, then view model, then presenter. The view
      // model injected here and the one built inside newPresenter come from two separate
      // createView calls.
      AddECertificateUrlInjector.injectPresenter(instance, createPresenter());
      return instance;
    }

    private ECertificateRepositoryImpl createSourceFactory() {
      // The names are swapped relative to the other subcomponents. Here createLinkMapper returns
      // the ECertificateResponse mapper and createFileMapper returns the upload mapper. The type
      // order passed to the factory still matches the others.
      return new ECertificateRepositoryImpl(createApi(), createLinkMapper(), createOptionMapper(), createBaseContentMapper(), createFileMapper());
    }

    private Function<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>> createBaseContentMapper() {
      return apiModule.provideContentTypeMapper(new ContentTypesMapper());
    }

    private Function<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>> createOptionMapper() {
      return apiModule.provideFilterOptionsMapper(new FilterOptionsMapper());
    }

    private Function<Response<ECertificateResponse>, ECertificateResponse> createLinkMapper(
        ) {
      return apiModule.provideECertificateMapper(new ECertificateResponseMapper());
    }

    private Function<Response<UploadECertificateResponse>, UploadECertificateResponse> createFileMapper(
        ) {
      return apiModule.provideECertificateListMapper(new UploadResponseMapper());
    }

    private ContentUploadUseCase createUseCase() {
      return new ContentUploadUseCase(createRepository());
    }

    private ECertificateApi createApi() {
      // Reached once per injection, through createCallback, createUseCase, createRepository and
      // createSourceFactory. One URL-screen injection therefore builds one Retrofit.
      return apiModule.provideECertificateApi(component.provideRetrofit());
    }

    private ECertificateDataSource createRepository() {
      return apiModule.provideECertificateRepository(createSourceFactory());
    }

    private app.listener.BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse> createCallback(
        ) {
      // The use case is ContentUploadUseCase, the same type the upload screen uses, and it is
      // supplied through the URL module.
      return UrlPresenterProviderFactory.create(module, createUseCase());
    }

    private AddECertificateUrlPresenter newPresenter() {
      // The first argument is the AddECertificateUrlView from createViewState and the second is
      // the AddECertificateUrlViewModel from createView, the same order the upload presenter uses.
      return new AddECertificateUrlPresenter(createViewState(), createView(), createCallback(), SchedulerProvider.provide(component.appModule));
    }

    private AddECertificateUrlPresenter2 createPresenter() {
      // The activity receives the AddECertificateUrlPresenter2 that
      // AddECertificateUrlPresenterFactory builds around the concrete presenter.
      return AddECertificateUrlPresenterFactory.createPresenter(module, newPresenter());
    }

    private AddECertificateUrlView createViewState() {
      return UrlViewPresenterFactory.createViewPresenter(module, activity);
    }

    private AddECertificateUrlViewModel createView() {
      return UrlDetailPresenterFactory.createDetailPresenter(module, activity);
    }

    private UrlLinkSubcomponentImpl(ECertificateComponent componentParam,
        AddECertificateUrlModule urlLinkModuleParam, data.ecertificate.repository.ECertificateModule apiModuleParam,
        AddECertificateUrlActivity activityParam) {
      this.component = componentParam;
      this.activity = activityParam;
      initialize(urlLinkModuleParam, apiModuleParam, activityParam);
    }
  }

  /**
   * Subcomponent for the internal certificate tab. Its presenter receives three use cases: search,
   * content types and filter options.
   */
  @SuppressWarnings("unchecked")
  private static final class InternalPagerSubcomponentImpl implements
      InternalPagerSubcomponent {
    /**
     * Root reference for androidInjector, provideRetrofit and appModule.
     */
    private final ECertificateComponent component;

    /**
     * The fragment captured by the builder. provideView and provideViewModel receive it.
     */
    private final com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateInternalFragment presenter;

    /**
     * The InternalPagerModule created by the builder. It wraps the three use cases and supplies
     * the view, view model and presenter wrapper.
     */
    private InternalPagerModule module;

    private data.ecertificate.repository.ECertificateModule apiModule;

    private void initialize(InternalPagerModule cIntPModuleParam,
        data.ecertificate.repository.ECertificateModule apiModuleParam,
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateInternalFragment presenterParam) {
      this.module = cIntPModuleParam;
      this.apiModule = apiModuleParam;
    }

    @Override
    public void inject(
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateInternalFragment presenter) {
      injectPresenter(presenter);
    }

    private com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateInternalFragment injectPresenter(
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateInternalFragment instance) {
      // In this subcomponent the presenter is injected before the view model. Both are built
      // separately from the same fragment.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.androidInjector());
      InternalPagerInjector.injectPresenter(instance, createPresenter());
      InternalPagerInjector.injectViewModel(instance, createViewState());
      return instance;
    }

    private ECertificateRepositoryImpl createSourceFactory() {
      return new ECertificateRepositoryImpl(createApi(), createFileMapper(), createOptionMapper(), createBaseContentMapper(), createLinkMapper());
    }

    private Function<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>> createBaseContentMapper() {
      return apiModule.provideContentTypeMapper(new ContentTypesMapper());
    }

    private Function<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>> createOptionMapper() {
      return apiModule.provideFilterOptionsMapper(new FilterOptionsMapper());
    }

    private Function<Response<ECertificateResponse>, ECertificateResponse> createFileMapper(
        ) {
      return apiModule.provideECertificateMapper(new ECertificateResponseMapper());
    }

    private Function<Response<UploadECertificateResponse>, UploadECertificateResponse> createLinkMapper(
        ) {
      return apiModule.provideECertificateListMapper(new UploadResponseMapper());
    }

    private ECertificateSearchUseCase createUseCase() {
      return new ECertificateSearchUseCase(createRepository());
    }

    private ECertificateApi createApi() {
      return apiModule.provideECertificateApi(component.provideRetrofit());
    }

    /**
     * The search, content type and filter use cases each call createRepository(), so each one gets
     * its own repository and its own network client chain.
     */
    private ContentTypeUseCase createArticleUseCase() {
      return new ContentTypeUseCase(createRepository());
    }

    private app.listener.BaseUseCase<Unit, ArrayList<BaseContentType>> createArticleCallback(
        ) {
      // The callback is typed with Kotlin's Unit as its request, so invoking it needs no request
      // values. It returns the content-type list.
      return module.provideContentTypeUseCase(createArticleUseCase());
    }

    private FilterOptionsUseCase createFilterUseCase() {
      return new FilterOptionsUseCase(createRepository());
    }

    private ECertificateDataSource createRepository() {
      return apiModule.provideECertificateRepository(createSourceFactory());
    }

    private app.listener.BaseUseCase<Unit, ArrayList<Filter.Option>> createFilterCallback(
        ) {
      // Also takes Unit as its request and returns the list of Filter.Option values. It is the
      // fifth argument to the presenter.
      return module.provideFilterUseCase(createFilterUseCase());
    }

    private app.listener.BaseUseCase<ECertificateSearchUseCase.Request, ECertificateResponse> createCallback(
        ) {
      // Search takes an ECertificateSearchUseCase.Request and yields an ECertificateResponse. It
      // is the first of the three callbacks passed to the presenter.
      return module.provideUseCase(createUseCase());
    }

    private ECertificateInternalPresenter newPresenter() {
      // The view comes first and the view model second. The order of the three callbacks is
      // search, content types, then filters, and it must match the presenter constructor.
      return new ECertificateInternalPresenter(createViewModule(), createViewState(), createCallback(), createArticleCallback(), createFilterCallback(), SchedulerProvider.provide(component.appModule));
    }

    private InternalPagerPresenter createPresenter() {
      // module.providePresenter wraps the concrete presenter as the InternalPagerPresenter that
      // the fragment receives.
      return module.providePresenter(newPresenter());
    }

    /**
     * Built from the fragment captured at construction. The view model is requested again when the
     * presenter is built and when it is injected.
     */
    private CertificateViewModel createViewState() {
      return module.provideViewModel(presenter);
    }

    private InternalPagerView createViewModule() {
      // Built from the captured fragment, and called only when the presenter is built.
      return module.provideView(presenter);
    }

    private InternalPagerSubcomponentImpl(ECertificateComponent componentParam,
        InternalPagerModule cIntPModuleParam, data.ecertificate.repository.ECertificateModule apiModuleParam,
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateInternalFragment presenterParam) {
      this.component = componentParam;
      this.presenter = presenterParam;
      initialize(cIntPModuleParam, apiModuleParam, presenterParam);
    }
  }

  /**
   * Subcomponent for the external certificate tab. It has a single search use case.
   */
  @SuppressWarnings("unchecked")
  private static final class ExternalPagerSubcomponentImpl implements
      ExternalPagerSubcomponent {
    /**
     * Root reference for androidInjector, provideRetrofit and appModule.
     */
    private final ECertificateComponent component;

    /**
     * The ExamDetailPreFragment captured by the builder. provideView and provideViewModel read it.
     */
    private final com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExamDetailPreFragment presenter;

    /**
     * The CertificateExternalModule created by the builder. It supplies the view, view model,
     * callback wrapper and presenter wrapper.
     */
    private CertificateExternalModule module;

    private data.ecertificate.repository.ECertificateModule apiModule;

    private void initialize(CertificateExternalModule externalPagerModuleParam,
        data.ecertificate.repository.ECertificateModule apiModuleParam,
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExamDetailPreFragment presenterParam) {
      this.module = externalPagerModuleParam;
      this.apiModule = apiModuleParam;
    }

    @Override
    public void inject(
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExamDetailPreFragment presenter) {
      injectPresenter(presenter);
    }

    private com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExamDetailPreFragment injectPresenter(
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExamDetailPreFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.androidInjector());
      ExternalPagerInjector.injectPresenter(instance, createPresenter());
      // Presenter first, then view model, the same order as the internal tab. The view model is
      // built again here, separately from the one given to the presenter.
      ExternalPagerInjector.injectViewModel(instance, createViewModule());
      return instance;
    }

    private ECertificateApi createApi() {
      // Reached only through the single search use case, so each injection of this tab builds one
      // Retrofit.
      return apiModule.provideECertificateApi(component.provideRetrofit());
    }

    private ECertificateRepositoryImpl createSourceFactory() {
      return new ECertificateRepositoryImpl(createApi(), createFileMapper(), createOptionMapper(), createBaseContentMapper(), createLinkMapper());
    }

    private Function<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>> createBaseContentMapper() {
      return apiModule.provideContentTypeMapper(new ContentTypesMapper());
    }

    private Function<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>> createOptionMapper() {
      return apiModule.provideFilterOptionsMapper(new FilterOptionsMapper());
    }

    private Function<Response<ECertificateResponse>, ECertificateResponse> createFileMapper(
        ) {
      return apiModule.provideECertificateMapper(new ECertificateResponseMapper());
    }

    private Function<Response<UploadECertificateResponse>, UploadECertificateResponse> createLinkMapper(
        ) {
      return apiModule.provideECertificateListMapper(new UploadResponseMapper());
    }

    private ECertificateSearchUseCase createUseCase() {
      return new ECertificateSearchUseCase(createRepository());
    }

    private ECertificateDataSource createRepository() {
      return apiModule.provideECertificateRepository(createSourceFactory());
    }

    private app.listener.BaseUseCase<ECertificateSearchUseCase.Request, ECertificateResponse> createCallback(
        ) {
      // Wraps the search use case as a BaseUseCase keyed by ECertificateSearchUseCase.Request, the
      // third presenter argument.
      return module.provideUseCase(createUseCase());
    }

    private ECertificateExternalPresenter newPresenter() {
      // Here createViewState supplies the view and createViewModule supplies the view model. The
      // names are the reverse of the internal tab, but the argument roles are the same.
      return new ECertificateExternalPresenter(createViewState(), createViewModule(), createCallback(), SchedulerProvider.provide(component.appModule));
    }

    private ExternalPagerPresenter createPresenter() {
      // module.providePresenter wraps the concrete presenter as the ExternalPagerPresenter that
      // the fragment receives.
      return module.providePresenter(newPresenter());
    }

    private ExternalPagerView createViewState() {
      // ExternalPagerView from the captured fragment. It is used only as the presenter's first
      // argument.
      return module.provideView(presenter);
    }

    private ECertificateExternalViewModel createViewModule() {
      // ECertificateExternalViewModel from the captured fragment. It is called twice per
      // injection: once for the presenter and once for injectViewModel.
      return module.provideViewModel(presenter);
    }

    private ExternalPagerSubcomponentImpl(ECertificateComponent componentParam,
        CertificateExternalModule externalPagerModuleParam, data.ecertificate.repository.ECertificateModule apiModuleParam,
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExamDetailPreFragment presenterParam) {
      this.component = componentParam;
      this.presenter = presenterParam;
      initialize(externalPagerModuleParam, apiModuleParam, presenterParam);
    }
  }

  /**
   * Subcomponent for the top-level certificate list fragment.
   */
  @SuppressWarnings("unchecked")
  private static final class ECertificateSubcomponentImpl implements
      ECertificateSubcomponent {
    private final ECertificateComponent component;

    private final com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateFragment presenter;

    /**
     * The type here is the imported certificate.ECertificateModule, which is a different class
     * from the data.ecertificate.repository.ECertificateModule held in apiModule.
     */
    private ECertificateModule module;

    private data.ecertificate.repository.ECertificateModule apiModule;

    private void initialize(ECertificateModule eCertificateModuleParam,
        data.ecertificate.repository.ECertificateModule apiModuleParam,
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateFragment presenterParam) {
      this.module = eCertificateModuleParam;
      this.apiModule = apiModuleParam;
    }

    @Override
    public void inject(
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateFragment presenter) {
      injectPresenter(presenter);
    }

    private com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateFragment injectPresenter(
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, component.androidInjector());
      CertificatePresenterInjector.injectPresenter(instance, createPresenter());
      // As in both tabs, the presenter is injected before the view model, and the two view-model
      // instances come from separate createViewState calls.
      CertificatePresenterInjector.injectViewModel(instance, createViewState());
      return instance;
    }

    private ECertificateRepositoryImpl createSourceFactory() {
      return new ECertificateRepositoryImpl(createApi(), createFileMapper(), createOptionMapper(), createBaseContentMapper(), createLinkMapper());
    }

    private Function<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>> createBaseContentMapper() {
      return apiModule.provideContentTypeMapper(new ContentTypesMapper());
    }

    private Function<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>> createOptionMapper() {
      return apiModule.provideFilterOptionsMapper(new FilterOptionsMapper());
    }

    private ECertificateApi createApi() {
      return apiModule.provideECertificateApi(component.provideRetrofit());
    }

    private Function<Response<ECertificateResponse>, ECertificateResponse> createFileMapper(
        ) {
      return apiModule.provideECertificateMapper(new ECertificateResponseMapper());
    }

    private ECertificateDataSource createRepository() {
      return apiModule.provideECertificateRepository(createSourceFactory());
    }

    private Function<Response<UploadECertificateResponse>, UploadECertificateResponse> createLinkMapper(
        ) {
      return apiModule.provideECertificateListMapper(new UploadResponseMapper());
    }

    private ECertificateSearchUseCase createUseCase() {
      // The only use case in this subcomponent, so one list-screen injection reaches
      // provideRetrofit exactly once.
      return new ECertificateSearchUseCase(createRepository());
    }

    private CertificateListView createViewModule() {
      return module.provideView(presenter);
    }

    private app.listener.BaseUseCase<ECertificateSearchUseCase.Request, ECertificateResponse> createCallback(
        ) {
      return module.provideUseCase(createUseCase());
    }

    private ECertificatePresenter createECertificatePresenter() {
      // The view, view model, search use case and schedulers are passed in that order.
      return new ECertificatePresenter(createViewModule(), createViewState(), createCallback(), SchedulerProvider.provide(component.appModule));
    }

    private CertificatePresenter createPresenter() {
      // module.providePresenter wraps the concrete ECertificatePresenter as the
      // CertificatePresenter type that the fragment receives.
      return module.providePresenter(createECertificatePresenter());
    }

    private ECertificateViewModel createViewState() {
      // Built from the captured fragment. It is called once inside createECertificatePresenter and
      // once more by injectPresenter.
      return module.provideViewModel(presenter);
    }

    private ECertificateSubcomponentImpl(ECertificateComponent componentParam,
        ECertificateModule eCertificateModuleParam, data.ecertificate.repository.ECertificateModule apiModuleParam,
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateFragment presenterParam) {
      this.component = componentParam;
      this.presenter = presenterParam;
      initialize(eCertificateModuleParam, apiModuleParam, presenterParam);
    }
  }

  /**
   * Each builder below rejects a null screen and then creates fresh per-screen modules. A new
   * data.ecertificate.repository.ECertificateModule is made on every create, so API wiring is not shared between screens.
   */
  @SuppressWarnings("unchecked")
  private static final class DetailSubcomponentBuilder implements
      DetailSubcomponent.Builder {
    /**
     * The root is handed on unchanged to the subcomponent this builder creates.
     */
    private final ECertificateComponent component;

    @Override
    public DetailSubcomponent create(
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailFragment presenterFragment) {
      Preconditions.checkNotNull(presenterFragment);
      // The detail screen gets a new CertificatePresenterFactory and no data.ecertificate.repository.ECertificateModule.
      return new DetailPresenterInjector(component, new CertificatePresenterFactory(), presenterFragment);
    }

    /**
     * Private, so this builder is constructed only by the detailBuilder provider in the root's
     * initialize.
     */
    private DetailSubcomponentBuilder(ECertificateComponent componentParam) {
      this.component = componentParam;
    }
  }

  @SuppressWarnings("unchecked")
  private static final class ECertificateSubcomponentBuilder implements
      ECertificateSubcomponent.Builder {
    private final ECertificateComponent component;

    @Override
    public ECertificateSubcomponent create(
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateFragment presenterFragment) {
      Preconditions.checkNotNull(presenterFragment);
      // Two new modules are made on every create: certificate.ECertificateModule for the screen
      // objects, and the repository module for the API chain.
      return new ECertificateSubcomponentImpl(component, new ECertificateModule(), new data.ecertificate.repository.ECertificateModule(), presenterFragment);
    }

    private ECertificateSubcomponentBuilder(ECertificateComponent componentParam) {
      this.component = componentParam;
    }
  }

  @SuppressWarnings("unchecked")
  private static final class ExternalPagerSubcomponentBuilder implements
      ExternalPagerSubcomponent.Builder {
    private final ECertificateComponent component;

    @Override
    public ExternalPagerSubcomponent create(
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExamDetailPreFragment presenterFragment) {
      Preconditions.checkNotNull(presenterFragment);
      // Passes a new CertificateExternalModule and a new repository module together with the
      // checked fragment.
      return new ExternalPagerSubcomponentImpl(component, new CertificateExternalModule(), new data.ecertificate.repository.ECertificateModule(), presenterFragment);
    }

    private ExternalPagerSubcomponentBuilder(ECertificateComponent componentParam) {
      this.component = componentParam;
    }
  }

  @SuppressWarnings("unchecked")
  private static final class InternalPagerSubcomponentBuilder implements
      InternalPagerSubcomponent.Builder {
    private final ECertificateComponent component;

    @Override
    public InternalPagerSubcomponent create(
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateInternalFragment presenterFragment) {
      Preconditions.checkNotNull(presenterFragment);
      // Passes a new InternalPagerModule and a new repository module. The internal tab's three use
      // cases all draw from that one repository module.
      return new InternalPagerSubcomponentImpl(component, new InternalPagerModule(), new data.ecertificate.repository.ECertificateModule(), presenterFragment);
    }

    private InternalPagerSubcomponentBuilder(ECertificateComponent componentParam) {
      this.component = componentParam;
    }
  }

  @SuppressWarnings("unchecked")
  private static final class UrlLinkSubcomponentBuilder implements
      AddECertificateUrlSubcomponent.Builder {
    private final ECertificateComponent component;

    @Override
    public AddECertificateUrlSubcomponent create(
        AddECertificateUrlActivity activity) {
      Preconditions.checkNotNull(activity);
      // Passes a new AddECertificateUrlModule and a new repository module, so nothing module-level
      // is shared with the upload screen.
      return new UrlLinkSubcomponentImpl(component, new AddECertificateUrlModule(), new data.ecertificate.repository.ECertificateModule(), activity);
    }

    private UrlLinkSubcomponentBuilder(ECertificateComponent componentParam) {
      this.component = componentParam;
    }
  }

  @SuppressWarnings("unchecked")
  private static final class UploadFileSubcomponentBuilder implements
      UploadFileComponent.Builder {
    private final ECertificateComponent component;

    @Override
    public UploadFileComponent create(
        AddECertificateUploadFileActivity activity) {
      Preconditions.checkNotNull(activity);
      // Passes a new CertificateUploadModule and a new repository module together with the checked
      // activity.
      return new UploadFileSubcomponentImpl(component, new CertificateUploadModule(), new data.ecertificate.repository.ECertificateModule(), activity);
    }

    private UploadFileSubcomponentBuilder(ECertificateComponent componentParam) {
      this.component = componentParam;
    }
  }
}
