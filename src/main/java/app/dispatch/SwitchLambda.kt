/*
 * Packs many unrelated one-argument callbacks into a single class. The integer type, fixed at
 * construction, selects a branch in invoke(Any?), and captured and extra carry the values that
 * branch casts to the types it needs. The branches build JSON fields from ad and preference data,
 * copy loaded media assets, forward or filter replay segments and events, and settle a future from
 * a coroutine outcome. Others resolve nested, enum-entry and package-level classes, compute
 * type-argument qualifiers, and create bidding ad objects. Several branches hand off to
 * findClassByName, flushSegment or invoke(Throwable?), which switch on type again, so the code
 * picks the helper's branch too. Nothing is checked when the object is built, so wrong captured or
 * extra values fail with ClassCastException only once invoked.
 */
package app.dispatch

import android.content.SharedPreferences
import android.os.BaseBundle

import annotations.AnnotationRef
import annotations.AnnotationTargets

import app.config.IndexedFlags
import app.config.TypeBundle
import app.config.TypeFlags

import binary.FinderResult

import builtins.BuiltInNames
import builtins.BuiltInTypes

import cleanup.FileCleanup

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxNetworkResponseInfo
import com.appodeal.ads.MediaAssets
import com.appodeal.ads.ext.JsonArrayBuilder
import com.appodeal.ads.ext.JsonObjectBuilder
import com.appodeal.ads.ext.jsonObject
import com.appodeal.ads.j1_2
import com.appodeal.ads.regulator.shared.e_2
import com.appodeal.ads.u2_2
import com.google.android.gms.internal.measurement.s0_2
import com.google.android.gms.internal.play_billing.p2_2

import components.ResolverComponents

import deserialized.DeserializedAnnotations
import deserialized.DeserializedClass

import descriptors.EnumEntryClasses
import descriptors.PropertyImpl

import dispatcher.BillingHost

import enhancement.SignatureParts

import enums.EnumEntryTable

import external.ExternalAnnotation

import futures.Completer

import header.BinaryClassKind

import io.sentry.android.replay.capture.m_2
import io.sentry.android.replay.capture.o_2
import io.sentry.android.replay.capture.s_2

import java.io.File
import java.util.Date
import java.util.concurrent.CancellationException

import javamodel.JavaClassSource
import javamodel.JavaEnumField

import javastructure.JavaClassModel

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.j_2

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

import lazyjava.BillingManager
import lazyjava.ClassLookup
import lazyjava.FoundResult
import lazyjava.JavaAnnotation
import lazyjava.JavaClassMemberScope
import lazyjava.JavaPackageScope
import lazyjava.LazyJavaClass
import lazyjava.NotFoundResult
import lazyjava.SyntheticResult

import loaders.AnnotationLoader

import metadata.FormatVersion

import model.ClassModel
import model.SourceModel

import naming.ClassKey
import naming.DialogButtonListener

import org.bidon.sdk.adapter.AdAuctionParamSource
import org.bidon.sdk.ads.AdType
import org.bidon.sdk.stats.models.BidType
import org.json.JSONObject

import protos.EnumEntryProto

import qualifiers.ClassRequest
import qualifiers.TypePosition

import reflectjava.ReflectBinaryClass
import reflectjava.ReflectClassFinder

import reflectload.ReflectBinaryClasses

import resolve.CheckedChangeListener

import storage.CachedValue
import storage.LazyValue
import storage.LockedStorage

import synthetic.SyntheticParts

import types.TypeArgument
import types.TypeRef

import typesystem.TypeParameterRef
import typesystem.TypeSystem

/**
 * Single-argument function whose behaviour is selected by [type]; [captured] and [extra]
 * hold the values the selected behaviour works on.
 */
class SwitchLambda(val type: Int, val captured: Any?, val extra: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Builds a type 2 instance, with the country code as captured and the ad as extra. Invoking it
     * writes the code and the ad's fields into a JSON object builder.
     */
    constructor(countryCode: String, ad: MaxAd) : this(2, countryCode, ad)

    /**
     * Reached from types 12 and 17. Type 12 searches a Java class member scope in a fixed order:
     * nested class names, then generated class names, then enum entry fields, and the first match
     * decides the result. Every other type treats captured as a table of deserialized enum
     * entries. A name that matches nothing returns null.
     */
    fun findClassByName(name: DialogButtonListener): ClassModel? {
        when (type) {
            12 -> {
                val scope = captured as JavaClassMemberScope
                val owner = scope.owner
                if ((scope.nestedClassNames.invoke() as Set<*>).contains(name)) {
                    val context = extra as u2_2
                    val finder = (context.b as ResolverComponents).javaClassFinder
                    // The !! throws NullPointerException when classKeyOf returns null for the
                    // owner, because a nested key is built from the owner's key.
                    val ownerKey = CheckedChangeListener.classKeyOf(owner)!!
                    val nestedKey = ownerKey.nested(name)
                    val javaClass = finder.findClass(ClassRequest(nestedKey, scope.javaClass, 2))
                    // The name is listed among the nested class names, but the finder may still
                    // return null; in that case the result is null rather than falling through to
                    // the later checks.
                    if (javaClass != null) {
                        return LazyJavaClass(context, owner, javaClass, null)
                    }
                    return null
                } else if ((scope.generatedClassNames.invoke() as Set<*>).contains(name)) {
                    val context = extra as u2_2
                    // The synthetic parts append every generated class for this name into the list
                    // being built, and the size of that list decides the result.
                    val generated = buildList<ClassModel> {
                        ((context.b as ResolverComponents).syntheticParts as SyntheticParts).generateNested(context, owner, name, this)
                    }
                    // No classes gives null and one class is returned. Two or more throws, because
                    // the name must identify a single class.
                    return when (generated.size) {
                        0 -> null
                        1 -> generated.single()
                        else -> error("Multiple classes with same name are generated: $generated")
                    }
                } else {
                    // Enum entry fields are only checked after nested and generated names, so a
                    // nested class with the same name takes precedence.
                    val field = (scope.enumEntryFields.invoke() as Map<*, *>)[name] as JavaEnumField?
                    if (field != null) {
                        val context = extra as u2_2
                        val storage = context.d()
                        // The value from context.d() is cast to LockedStorage, so it must be one.
                        // The entry names are wrapped in a LazyValue rather than computed here.
                        val entryNames = BillingManager(scope, 2)
                        val lazyNames = LazyValue(storage as LockedStorage, entryNames)
                        return EnumEntryClasses.create(
                            context.d(),
                            owner,
                            name,
                            lazyNames,
                            AnnotationLoader.load(context, field),
                            ((context.b as ResolverComponents).sourceFactory as s0_2).b(field)
                        )
                    }
                    return null
                }
            }
            else -> {
                // Deserialized path: the name is looked up in entriesByName. When no proto is
                // stored under it, the name is not an enum entry and null is returned.
                val table = captured as EnumEntryTable
                val proto = (table.entriesByName as Map<*, *>)[name] as EnumEntryProto?
                if (proto != null) {
                    val owner = extra as DeserializedClass
                    // Annotations are built lazily from the owner and proto, and the source is
                    // SourceModel.NONE. The Java branch instead builds a source from the field.
                    return EnumEntryClasses.create(
                        owner.context.storage(),
                        owner,
                        name,
                        table.entryNames as CachedValue,
                        DeserializedAnnotations(owner.context.storage(), j1_2(18, owner, proto)),
                        SourceModel.NONE
                    )
                }
                return null
            }
        }
    }

    /**
     * Reached from types 8 and 10. For type 8, captured holds a list of pending segments that are
     * sent before the new one. Any other type casts captured to s_2 and deletes the File in extra
     * after sending. In both branches, only a segment that is an m_2 is sent.
     */
    fun flushSegment(segment: o_2) {
        when (type) {
            8 -> {
                val strategy = captured as io.sentry.android.replay.capture.k_2
                // Draining the queue first keeps segments in order. The loop sleeps 100 ms after
                // each queued segment, so three pending segments block the calling thread for
                // about 300 ms before the new one goes out.
                val pending = strategy.x
                // send the queued segments first, pausing between them
                var next = pending.removeFirstOrNull() as m_2?
                while (next != null) {
                    m_2.a(next, strategy.u)
                    next = pending.removeFirstOrNull() as m_2?
                    Thread.sleep(100L)
                }
                // The incoming segment goes last. The callback in extra then receives the Date
                // read from segment.a.w, and only when a segment was actually sent.
                if (segment is m_2) {
                    m_2.a(segment, strategy.u)
                    val onSegmentSent = extra as Function1<Date, *>
                    val timestamp = segment.a.w
                    onSegmentSent.invoke(timestamp)
                }
            }
            else -> {
                // The file in extra is cleaned up even when the segment is not an m_2 and nothing
                // was sent.
                if (segment is m_2) {
                    m_2.a(segment, (captured as s_2).u)
                }
                FileCleanup.cleanUp(extra as File)
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun invoke(cause: Throwable?) {
        when (type) {
            0 -> {
                if (cause != null) {
                    if (cause is CancellationException) {
                        val completer = captured as Completer
                        // attempted is set before the future is read, so it ends up true even when
                        // the future is already gone or was settled earlier.
                        completer.attempted = true
                        val future = completer.future
                        // tag, future and cancellation are cleared only when cancel returns true.
                        // A future that was already done leaves the completer's references in
                        // place.
                        if (future != null && future.delegate.cancel(true)) {
                            completer.tag = null
                            completer.future = null
                            completer.cancellation = null
                        }
                    } else {
                        val completer = captured as Completer
                        completer.attempted = true
                        val future = completer.future
                        if (future != null && future.delegate.setException(cause)) {
                            completer.tag = null
                            completer.future = null
                            completer.cancellation = null
                        }
                    }
                } else {
                    val completer = captured as Completer
                    // getCompleted throws unless the Deferred has finished normally; here it is
                    // called only when the cause is null.
                    val result = (extra as Deferred<*>).getCompleted()
                    completer.attempted = true
                    val future = completer.future
                    if (future != null && future.delegate.set(result)) {
                        completer.tag = null
                        completer.future = null
                        completer.cancellation = null
                    }
                }
            }
            else -> {
                (captured as BillingHost).handler.removeCallbacks(extra as Runnable)
            }
        }
    }

    /**
     * Switches on type. Branches that only have side effects return Unit, while types 11 to 17 and
     * the default branch return values their callers use.
     */
    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                invoke(p1 as Throwable?)
                return Unit
            }
            1 -> {
                val builder = p1 as JsonObjectBuilder
                val keys = captured as Set<String>
                val info = extra as MaxNetworkResponseInfo
                for (key in keys) {
                    // The credentials are read again for each key. A missing bundle or key passes
                    // null as that key's value.
                    val credentials: BaseBundle? = info.credentials
                    builder.hasValue(key, credentials?.get(key))
                }
                return Unit
            }
            2 -> {
                val builder = p1 as JsonObjectBuilder
                // Writes a fixed set of keys. Each value is taken directly from a MaxAd getter, so
                // a null getter result is handed to the builder unchanged.
                builder.hasValue("country_code", captured as String)
                val ad = extra as MaxAd
                builder.hasValue("placement", ad.placement)
                builder.hasValue("network_name", ad.networkName)
                builder.hasValue("network_placement", ad.networkPlacement)
                builder.hasValue("dsp_name", ad.dspName)
                builder.hasValue("ad_unit_id", ad.adUnitId)
                builder.hasValue("creative_identifier", ad.creativeId)
                builder.hasValue("ad_review_creative_identifier", ad.adReviewCreativeId)
                builder.hasValue("dsp_identifier", ad.dspId)
                return Unit
            }
            3 -> {
                val loadedMediaAssets = p1 as MediaAssets
                val currentMediaAssets = (captured as com.appodeal.ads.nativead.b_2).b.mediaAssets
                // Icon, main image and video are replaced in place on the existing media assets.
                // The Function0 in extra runs only after all three are copied, so it sees the new
                // assets.
                currentMediaAssets.icon = loadedMediaAssets.icon
                currentMediaAssets.mainImage = loadedMediaAssets.mainImage
                currentMediaAssets.video = loadedMediaAssets.video
                (extra as Function0<*>).invoke()
                return Unit
            }
            4 -> {
                val builder = p1 as JsonObjectBuilder
                val sharedPreference = captured as SharedPreferences
                val prefix = extra as String
                // Keeps each preference whose key starts with the prefix, under its full key; for
                // example, prefix "ab" keeps "abc" and drops "xab". An empty prefix keeps every
                // entry.
                val all: Map<String, *> = sharedPreference.all

                // A LinkedHashMap writes the matches in the order the preferences map iterated
                // them.
                val matching: MutableMap<String, Any?> = LinkedHashMap()
                for (entry in all.entries) {
                    if (entry.key.startsWith(prefix)) {
                        matching.put(entry.key, entry.value)
                    }
                }

                for ((key, value) in matching) {
                    builder.hasValue(key, value)
                }
                return Unit
            }
            5 -> {
                val builder = p1 as JsonObjectBuilder
                val preferences = extra as SharedPreferences
                // For each key and prefix pair from e_2.a, a nested type 4 lambda over the same
                // preferences collects the matching entries into an object. An empty object is
                // passed to hasObject as null.
                for (pair in e_2.a.value as Array<Pair<String, String>>) {
                    val key = pair.first
                    val prefix = pair.second
                    val result: JSONObject = jsonObject(SwitchLambda(4, preferences, prefix) as (JsonObjectBuilder) -> Unit)
                    val section = if (result.length() > 0) result else null
                    builder.hasObject(key, section)
                }
                return Unit
            }
            6 -> {
                val builder = p1 as JsonArrayBuilder
                val sessions = captured as List<com.appodeal.ads.utils.session.d_2>
                // Each session becomes one JSON object. takeIf turns an empty list into null, so
                // nothing is added to the array when there are no sessions.
                val result = sessions.map { session ->
                    jsonObject(com.appodeal.ads.utils.session.v_2(session))
                }.takeIf { it.isNotEmpty() }
                if (result != null) {
                    builder.putValues(result)
                }
                return Unit
            }
            7 -> {
                val builder = p1 as JsonObjectBuilder
                // Applies the same prefix filter as type 4, but over the b preferences of captured
                // rather than a SharedPreferences passed in directly.
                val iabPreferences = (captured as com.appodeal.consent.cache.f_2).b
                val prefix = extra as String
                val all: Map<String, *> = iabPreferences.all

                val matching: MutableMap<String, Any?> = LinkedHashMap()
                for (entry in all.entries) {
                    if (entry.key.startsWith(prefix)) {
                        matching.put(entry.key, entry.value)
                    }
                }

                for ((key, value) in matching) {
                    builder.hasValue(key, value)
                }
                return Unit
            }
            8 -> {
                // Types 8 and 10 both end in flushSegment, where type picks the branch again.
                flushSegment(p1 as o_2)
                return Unit
            }
            9 -> {
                val event = p1 as io.sentry.rrweb.b_2
                // The event is added to the list in extra when its c value is at least the
                // captured Date's time in milliseconds. An equal value counts, so an event exactly
                // at the cutoff is kept.
                if (event.c >= (captured as Date).time) {
                    (extra as MutableList<io.sentry.rrweb.b_2>).add(event)
                }
                return Unit
            }
            10 -> {
                flushSegment(p1 as o_2)
                return Unit
            }
            11 -> {
                val accessorName = p1 as DialogButtonListener
                val property = captured as PropertyImpl
                // When the accessor name equals the property's name, the property alone is
                // returned. Otherwise the result lists the inherited methods first, followed by
                // the methods found in the scope itself.
                val collection: Collection<*> = if (property.name == accessorName) {
                    listOf(property)
                } else {
                    val scope = extra as JavaClassMemberScope
                    val methods = JavaClassMemberScope.findMethods(scope, accessorName)
                    JavaClassMemberScope.findInheritedMethods(scope, accessorName) + methods
                }
                return collection
            }
            12 -> {
                return findClassByName(p1 as DialogButtonListener)
            }
            13 -> {
                val request = p1 as ClassLookup
                val scope = captured as JavaPackageScope
                // The class key combines the package name of the scope's fragment with the
                // requested name.
                val classKey = ClassKey(scope.packageFragment.packageName, request.name)
                val scopeContext = scope.context
                // When the request already carries a Java class, the binary class is loaded by
                // that class's qualified name through the finder's class loader instead of by key.
                var javaClass: JavaClassModel? = request.javaClass
                val finderResult: FinderResult?
                if (javaClass != null) {
                    val kotlinClassFinder = ((extra as u2_2).b as ResolverComponents).kotlinClassFinder
                    // the version argument is a constant; only its receiver is evaluated
                    (scopeContext.b as ResolverComponents).deserializedResolver.components().config
                    val reflectFinder = kotlinClassFinder as ReflectClassFinder
                    val className = (javaClass as JavaClassSource).qualifiedName().asText()
                    // A null from j_2.y0, or from ReflectBinaryClasses.create, leaves finderResult
                    // null, which later counts as not found.
                    val loadedClass = j_2.y0(reflectFinder.classLoader, className)
                    finderResult = if (loadedClass != null) {
                        val binaryClass = ReflectBinaryClasses.create(loadedClass)
                        if (binaryClass != null) FinderResult(binaryClass) else null
                    } else {
                        null
                    }
                } else {
                    val kotlinClassFinder = ((extra as u2_2).b as ResolverComponents).kotlinClassFinder
                    (scopeContext.b as ResolverComponents).deserializedResolver.components().config
                    // Without a Java class, the binary class is looked up by key using the current
                    // format version.
                    val version = FormatVersion.CURRENT
                    finderResult = (kotlinClassFinder as ReflectClassFinder).findBinaryClass(classKey, version)
                }

                val binaryClass = finderResult?.binaryClass
                val foundKey = if (binaryClass != null) (binaryClass as ReflectBinaryClass).classKey() else null

                // A binary class whose key is nested or local ends the lookup with null. Only a
                // top-level class, or no binary class at all, goes on to resolution.
                if (foundKey == null || !foundKey.isNested() && !foundKey.isLocal) {
                    var result: p2_2 = NotFoundResult.INSTANCE
                    if (binaryClass != null) {
                        val reflectClass = binaryClass as ReflectBinaryClass
                        // Only binary classes of kind CLASS are deserialized. Any other kind gives
                        // SyntheticResult, which returns null without trying the Java fallback.
                        if (reflectClass.header.kind == BinaryClassKind.CLASS) {
                            val resolver = (scopeContext.b as ResolverComponents).deserializedResolver
                            val classData = resolver.readClassData(binaryClass)
                            val descriptor = if (classData == null) {
                                null
                            } else {
                                // If readClassData or deserializeClass yields null, the result
                                // stays NotFoundResult and the Java fallback below runs.
                                resolver.components().classDeserializer.deserializeClass(reflectClass.classKey(), classData)
                            }
                            if (descriptor != null) {
                                result = FoundResult(descriptor)
                            }
                        } else {
                            result = SyntheticResult.INSTANCE
                        }
                    }
                    when (result) {
                        is FoundResult -> return result.descriptor
                        is SyntheticResult -> return null
                        is NotFoundResult -> {
                            // Java fallback: when the request carried no Java class, one is
                            // searched for by the same key.
                            if (javaClass == null) {
                                javaClass = ((extra as u2_2).b as ResolverComponents).javaClassFinder.findClass(ClassRequest(classKey, null, 4))
                            }
                            val foundClass = javaClass
                            if (foundClass != null) {
                                val qualifiedName = (foundClass as JavaClassSource).qualifiedName()
                                // The Java class is used only if its name is not root and its
                                // parent equals the fragment's package name; a class from another
                                // package gives null.
                                if (qualifiedName != null && !qualifiedName.isRoot()) {
                                    val parent = qualifiedName.parent()
                                    val fragment = scope.packageFragment
                                    if (parent == fragment.packageName) {
                                        val context = extra as u2_2
                                        return LazyJavaClass(context, fragment, foundClass, null)
                                    }
                                }
                            }
                            return null
                        }
                        else -> throw androidx.fragment.app.u_2(null)
                    }
                }
                return null
            }
            14 -> {
                // An override takes precedence: a non-null entry for the index in captured's
                // byIndex is returned first. Otherwise the defaults array in extra is indexed, and
                // an out-of-range index gives TypeFlags.NONE.
                val index = (p1 as Number).toInt()
                val overrides = captured as IndexedFlags?
                if (overrides != null) {
                    val byIndex = overrides.byIndex
                    if (byIndex != null) {
                        val flags = byIndex[index]
                        if (flags != null) {
                            return flags
                        }
                    }
                }
                val defaults = extra as Array<TypeFlags>
                // With 3 defaults, index 2 returns defaults[2], while index 3 or -1 falls through
                // to NONE.
                if (index >= 0 && index <= defaults.size - 1) {
                    return defaults[index]
                }
                return TypeFlags.NONE
            }
            15 -> {
                val annotation = p1 as AnnotationRef
                val parts = captured as SignatureParts
                val typeMarker = (extra as TypeBundle).type
                // An external annotation is loaded before it is inspected.
                if (annotation is ExternalAnnotation) {
                    annotation.load()
                }
                if (annotation is JavaAnnotation) {
                    // A Java annotation counts as type-use when it is marked for type use, or when
                    // the position is type parameter bounds.
                    if (annotation.forTypeUse || parts.position == TypePosition.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                // For primitive array types, an annotation also counts when its resolved Target
                // annotation lists TYPE among its enum value names.
                if (typeMarker != null && BuiltInTypes.isPrimitiveArray(typeMarker as TypeRef)) {
                    val resolver = parts.annotationResolver()
                    val targetAnnotation = resolver.resolveAnnotation(annotation, BuiltInNames.TARGET_ANNOTATION)
                    var targetsType = false
                    if (targetAnnotation != null) {
                        val targets = resolver.enumValueNames(targetAnnotation, false)
                        targetsType = targets.any { target ->
                            AnnotationTargets.byName
                            target == "TYPE"
                        }
                    }
                    if (targetsType) {
                        return true
                    }
                }
                // All other annotations are not treated as type-use.
                return false
            }
            16 -> {
                val bundle = p1 as TypeBundle
                val parts = captured as SignatureParts
                val typeMarker = bundle.type
                // With skipRawArguments set, a type that is flexible and has a raw form yields
                // null, so none of its arguments are processed.
                if (parts.skipRawArguments) {
                    val rawType = if (typeMarker != null) {
                        val typeSystem = extra as TypeSystem
                        val flexibleType = typeSystem.asFlexible(typeMarker)
                        if (flexibleType != null) typeSystem.asRaw(flexibleType) else null
                    } else {
                        null
                    }
                    if (rawType != null) {
                        return null
                    }
                }
                if (typeMarker != null) {
                    val typeSystem = extra as TypeSystem
                    val constructor = typeSystem.typeConstructor(typeMarker)
                    if (constructor != null) {
                        val parameters = typeSystem.parameters(constructor)
                        if (parameters != null) {
                            // zip pairs parameters with arguments by position and stops at the
                            // shorter list; for example, 2 parameters and 1 argument give one
                            // bundle.
                            return parameters.zip(typeSystem.arguments(typeMarker) as Iterable<*>) { parameter, argument ->
                                val typeArgument = argument as TypeArgument
                                val qualifiers = bundle.qualifiers
                                // A star projection gets no type but keeps the outer qualifiers.
                                // Any other argument has its qualifiers recomputed from the outer
                                // ones plus the argument type's own annotations.
                                if (typeSystem.isStar(typeArgument)) {
                                    TypeBundle(null, qualifiers, parameter as TypeParameterRef)
                                } else {
                                    val argumentType = typeSystem.typeOf(typeArgument)
                                    val argumentQualifiers = parts.annotationResolver().computeQualifiers(qualifiers, argumentType.annotations)
                                    TypeBundle(argumentType, argumentQualifiers, parameter as TypeParameterRef)
                                }
                            }
                        }
                    }
                }
                // Null is returned when there is no type, no type constructor or no parameter
                // list.
                return null
            }
            17 -> {
                // Type 17 takes findClassByName's enum-table branch, because only type 12 uses the
                // member-scope search.
                return findClassByName(p1 as DialogButtonListener)
            }
            18 -> {
                // Type 18 reaches the second branch of invoke(Throwable?), which removes the
                // runnable from the host's handler whatever the cause.
                invoke(p1 as Throwable?)
                return Unit
            }
            else -> {
                // Creates a bidding ad object from the source. The bid type comes from captured's
                // ad unit, not from the source's. RTB selects b_2 or f_2, and any other bid type
                // selects c_2 or g_2.
                val source = p1 as AdAuctionParamSource
                val bidType = (captured as AdAuctionParamSource).adUnit.bidType
                return when (extra as AdType) {
                    // Banners also need the banner format and container width. Interstitial and
                    // rewarded objects take only the activity and ad unit.
                    AdType.Banner -> {
                        if (bidType == BidType.RTB) {
                            val activity = source.activity
                            val bannerFormat = source.bannerFormat
                            val containerWidth = source.containerWidth
                            val adUnit = source.adUnit
                            org.bidon.gam.b_2(activity, bannerFormat, containerWidth, adUnit)
                        } else {
                            val adUnit = source.adUnit
                            val bannerFormat = source.bannerFormat
                            val activity = source.activity
                            val containerWidth = source.containerWidth
                            org.bidon.gam.c_2(activity, bannerFormat, containerWidth, adUnit)
                        }
                    }
                    AdType.Interstitial, AdType.Rewarded -> {
                        if (bidType == BidType.RTB) {
                            val activity = source.activity
                            val adUnit = source.adUnit
                            org.bidon.gam.f_2(activity, adUnit)
                        } else {
                            val adUnit = source.adUnit
                            val activity = source.activity
                            org.bidon.gam.g_2(activity, adUnit)
                        }
                    }
                }
            }
        }
    }
}
