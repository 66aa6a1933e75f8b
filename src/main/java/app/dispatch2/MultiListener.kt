/*
 * Bundles many unrelated callbacks in one class. The kind value picks the role an instance plays,
 * and most methods cast target to the type that role needs, so calling a method on an instance
 * built for another role throws a ClassCastException. The secondary constructors pair a target
 * with a fixed kind, and onApplyWindowInsets and logEvent read kind to choose a branch. The other
 * methods depend only on target's type. They cover text layout, JSON writing, type enhancement,
 * side sheet and button sizing, analytics sessions, app bar insets, supertype lookup and swipe
 * dismissal. mapType and mapTypeArguments call each other recursively and share one qualifier
 * index as they walk a type tree.
 */
package app.dispatch2

import android.animation.Animator
import android.app.ActivityManager
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import annotations.AnnotationSet
import annotations.CompositeSet
import builtins.ClassMapping
import builtins.SupertypeResolver
import collections.ListOps
import collections.Lists
import collections.Sizes
import com.google.android.gms.internal.ads.ps0
import com.google.android.gms.internal.ads.w81
import com.google.android.gms.internal.measurement.x4_2
import com.google.android.gms.internal.measurement.x5_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.navigationrail.NavigationRailView
import com.google.android.material.sidesheet.SideSheetBehavior
import compat.InsetsListener
import compat.ViewFlags
import compat.ViewLayout
import compat.ViewOffsets
import descriptors.ClassDecl
import descriptors.Classifier
import descriptors.TypeParam
import enhancement.EnhancementAnnotations
import enhancement.Mutability
import enhancement.NotNullWrapper
import enhancement.Nullability
import enhancement.NullabilityMappings
import enhancement.Qualifiers
import func.QualifierLookup
import gesture.DismissCommand
import graph.Neighbors
import io.sentry.d4
import java.io.BufferedWriter
import java.io.IOException
import javadesc.JavaClassRef
import json.TreeWriter
import json.WriterConfig
import mutability.CollectionMapping
import names.QualifiedName
import names.UnsafeName
import panel.PaddingInsetsListener
import rawtypes.RawFlexible
import resolve.DescriptorNames
import resolveutil.BuiltInsAccess
import result.EnhancementResult
import sheet.SheetCallback
import sizing.SizeProvider
import support.DispatchTask
import support.MenuCallback
import support.MenuModel
import text.FontApplier
import text.TextCallback
import text.TextLayoutHelper
import tree.Node
import typeutil.TypeChecks
import types.ArgumentProjection
import types.Attributes
import types.Constructor
import types.FlexibleRange
import types.PlainType
import types.RawKind
import types.ResolvedType
import types.TypeArgument
import types.TypeRef
import types.TypeUtilities
import types.Variance
import util.Equality

/**
 * target and kind are public mutable fields. Reassigning either after construction changes which
 * cast or branch later calls use.
 */
class MultiListener(@JvmField var target: Any?, @JvmField var kind: Int) :
    InsetsListener,
    SizeProvider,
    FontApplier,
    DismissCommand,
    PaddingInsetsListener,
    TextCallback,
    SheetCallback,
    MenuCallback,
    Neighbors {
    /**
     * target comes from defaultTarget(kind), and extra is not read.
     */
    constructor(kind: Int, extra: Int) : this(defaultTarget(kind), kind)

    /**
     * o is not read; target becomes w81.p and kind is 23.
     */
    constructor(o: Any?) : this(
        w81.p,
        23
    )

    /**
     * Wraps the given looper in a new Handler with kind 20, the same kind defaultTarget uses for a
     * main-looper Handler.
     */
    constructor(looper: Looper) : this(Handler(looper), 20)

    /**
     * Uses kind 0. The component is passed to x4_2.q only after the primary constructor has stored
     * it as target.
     */
    constructor(component: ScopedComponent?) : this(component, 0) {
        x4_2.q(component)
    }

    /**
     * Uses kind 16, so only the side sheet width methods apply.
     */
    constructor(behavior: SideSheetBehavior<*>?) : this(behavior, 16)

    /**
     * Uses kind 8 with the toggle group as target.
     */
    constructor(group: MaterialButtonToggleGroup?) : this(group, 8)

    /**
     * The Int is not read. A new io.sentry.transport.o_2 becomes target with kind 21, matching
     * what defaultTarget(21) builds.
     */
    constructor(ignored: Int) : this(io.sentry.transport.o_2(), 21)

    /**
     * Uses kind 19 with the options object as target.
     */
    constructor(options: d4?) : this(options, 19)


    override fun applyTypeface(
        typeface: Typeface
    ) {
        val helper: TextLayoutHelper = this.target as TextLayoutHelper
        // recalculate(false) runs only when updateTypeface reports a change, so applying the same
        // typeface again skips the recalculation.
        val changed: Boolean = helper.updateTypeface(typeface)
        if (changed) {
            helper.recalculate(false)
        }
    }

    @Throws(IOException::class)
    fun writeJson(node: Node, writer: BufferedWriter) {
        // Builds a fresh TreeWriter on each call from the four settings in the WriterConfig
        // target. It writes the whole node, calls finish, then flushes the underlying output. The
        // BufferedWriter is flushed but not closed, so the caller still owns it, and an
        // IOException from any step propagates.
        val config: WriterConfig = this.target as WriterConfig
        val treeWriter: TreeWriter = TreeWriter(
            writer,
            config.formatting,
            config.escaping,
            config.nullHandling,
            config.strictness
        )
        treeWriter.write(node)
        treeWriter.finish()
        treeWriter.out.flush()
    }

    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
        relativePadding: androidx.recyclerview.widget.t0_2
    ): WindowInsetsCompat {
        var rightChanged: Boolean
        var leftChanged = false
        // Kind 7 treats target as a BottomAppBar, and every other kind treats it as a
        // NavigationRailView. Both branches return the incoming insets unchanged, so later
        // listeners still receive them.
        when (this.kind) {
            7 -> {
                val bar: BottomAppBar = this.target as BottomAppBar
                if (bar.i0) {
                    // p0 is overwritten whenever i0 is set. It is not compared first, so it never
                    // triggers the reset below.
                    bar.p0 = windowInsets.b()
                }
                val barForLeft: BottomAppBar = this.target as BottomAppBar
                if (barForLeft.j0) {
                    // The old r0 is compared with windowInsets.c() before being overwritten. For
                    // example, r0 = 0 and c() = 24 sets leftChanged to true.
                    leftChanged = barForLeft.r0 != windowInsets.c()
                    (this.target as BottomAppBar).r0 = windowInsets.c()
                }
                val barForRight: BottomAppBar = this.target as BottomAppBar
                if (barForRight.k0) {
                    rightChanged = barForRight.q0 != windowInsets.d()
                    (this.target as BottomAppBar).q0 = windowInsets.d()
                } else {
                    rightChanged = false
                }
                // Only when a side value actually changed are the W and V animators cancelled
                // (each only if non-null), followed by calls to F() and E() in that order.
                if (leftChanged || rightChanged) {
                    val barToReset: BottomAppBar = this.target as BottomAppBar
                    val animator: Animator? = barToReset.W
                    if (animator != null) {
                        animator.cancel()
                    }
                    val animator2: Animator? = barToReset.V
                    if (animator2 != null) {
                        animator2.cancel()
                    }
                    (this.target as BottomAppBar).F()
                    (this.target as BottomAppBar).E()
                }
                return windowInsets
            }

            else -> {
                val rail: NavigationRailView = this.target as NavigationRailView
                val applyTop: Boolean
                val topFlag: Boolean? = rail.j
                // A non-null j overrides the view's fitsSystemWindows flag, and only a null j
                // falls back to it. k follows the same rule for the bottom.
                applyTop = if (topFlag != null) topFlag else ViewFlags.fitsSystemWindows(rail as View)
                if (applyTop) {
                    // Adds to the padding object passed in, so its starting values form the base.
                    // Top and bottom come from windowInsets.a(7).
                    relativePadding.b += windowInsets.a(7).b
                }
                val railForBottom: NavigationRailView = this.target as NavigationRailView
                val applyBottom: Boolean
                val bottomFlag: Boolean? = railForBottom.k
                applyBottom = if (bottomFlag != null) bottomFlag else ViewFlags.fitsSystemWindows(railForBottom as View)
                if (applyBottom) {
                    relativePadding.d += windowInsets.a(7).d
                }
                // setPaddingRelative takes field a as start padding. In right-to-left layout the
                // start side is the right, so a gets the right inset. For example, left 0 and
                // right 48 adds 48 in RTL and 0 in LTR.
                val isRtl = ViewLayout.layoutDirection(view) == 1
                val leftInset: Int = windowInsets.c()
                val rightInset: Int = windowInsets.d()
                relativePadding.a += if (isRtl) rightInset else leftInset
                // Field c, the end padding, is passed through without any inset added.
                ViewLayout.setPaddingRelative(
                    view,
                    relativePadding.a,
                    relativePadding.b,
                    relativePadding.c,
                    relativePadding.d
                )
                return windowInsets
            }
        }
    }

    // position 1 and 2 are the bounds of a flexible type, 3 is a plain type
    fun mapTypeArguments(
        type: PlainType,
        qualifierLookup: QualifierLookup,
        index: Int,
        position: Int,
        isRaw: Boolean,
        skipRawArguments: Boolean
    ): EnhancementResult {
        // Returns an EnhancementResult whose type is null when nothing changed and whose size
        // counts the qualifier slots used by this type and its arguments. index is this type's own
        // slot, and each argument takes the following slots in order.
        val isFlexible = position != 3
        val enhanceArgs = !(skipRawArguments && isRaw)
        // A plain type without arguments uses one slot and stays unenhanced. Flexible bounds go on
        // even without arguments, so their nullability can still be marked.
        if (!isFlexible && type.arguments().isEmpty()) {
            return EnhancementResult(null, 1, false)
        }
        // A constructor without a declaration also stops here with size 1.
        val classifier: Classifier = type.typeConstructor().declaration()
            ?: return EnhancementResult(null, 1, false)
        val qualifiers: Qualifiers = qualifierLookup.invoke(index) as Qualifiers
        // The classifier is swapped only on a flexible bound that is a ClassDecl. READ_ONLY on
        // position 1 replaces a class listed in readOnlyLookup with the class its mapped name
        // resolves to in the same built-ins. MUTABLE on position 2 converts a class listed in
        // mutableLookup through CollectionMapping.convertMutable. Every other case leaves it null.
        val enhancedClassifier: Classifier? = run {
            if (position != 3 && classifier is ClassDecl) {
                if (qualifiers.mutability == Mutability.READ_ONLY && position == 1) {
                    val name: UnsafeName = DescriptorNames.nameOf(classifier)
                    val readOnlyLookup = ClassMapping.readOnlyLookup
                    if (readOnlyLookup.containsKey(name)) {
                        // The key was just confirmed by containsKey, so this throws only if the
                        // key maps to a null value.
                        val mutableName: QualifiedName = readOnlyLookup.get(DescriptorNames.nameOf(classifier)) as QualifiedName?
                            ?: throw IllegalArgumentException("Given class $classifier is not a mutable collection")
                        return@run BuiltInsAccess.builtInsOf(classifier).findClass(mutableName)
                    }
                }
                if (qualifiers.mutability == Mutability.MUTABLE && position == 2) {
                    val name: UnsafeName = DescriptorNames.nameOf(classifier)
                    if (ClassMapping.mutableLookup.containsKey(name)) {
                        CollectionMapping.convertMutable(classifier)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }
        // Only flexible bounds get a nullability mark. A switch-table value of 1 gives true and 2
        // gives false, while a missing nullability or any other value gives null, which keeps the
        // original flag.
        val nullableMark: Boolean? = if (position != 3) {
            val nullability: Nullability? = qualifiers.nullability
            val mapped: Int = if (nullability == null) {
                -1
            } else {
                NullabilityMappings.`$EnumSwitchMapping$0`[nullability.ordinal]
            }
            when (mapped) {
                1 -> true
                2 -> false
                else -> null
            }
        } else {
            null
        }
        // Arguments are paired with the swapped classifier's parameters when there is one, and
        // otherwise with the original constructor's.
        val constructor: Constructor = enhancedClassifier?.typeConstructor() ?: type.typeConstructor()
        var nextIndex = index + 1
        val arguments = type.arguments()
        val parameters = constructor.parameters
        val argumentIterator = arguments.iterator()
        val parameterIterator = parameters.iterator()
        // The capacity is the smaller of the two sizes, with 10 used for a size that cannot be
        // read.
        val enhancedArguments = ArrayList<Any?>(
            Math.min(Sizes.sizeOrDefault(arguments, 10), Sizes.sizeOrDefault(parameters, 10))
        )
        // Zips arguments with parameters and stops at the shorter list. nextIndex grows by each
        // argument's consumed size, so siblings get consecutive slots. For example, index 4 with
        // two plain, argument-free arguments gives them slots 5 and 6, and subtreeSize ends at 3.
        while (argumentIterator.hasNext() && parameterIterator.hasNext()) {
            val argument = argumentIterator.next() as TypeArgument
            val parameter = parameterIterator.next() as TypeParam
            // A star argument under FORCE_FLEXIBILITY becomes a flexible range from its non-null
            // lower bound to its nullable upper bound. Other star arguments, and all arguments
            // when raw arguments are skipped, produce no enhanced type.
            val argumentResult: ps0 = if (!enhanceArgs) {
                ps0(null, 0, 18)
            } else if (!argument.isStar()) {
                mapType(argument.type.unwrap(), qualifierLookup, nextIndex, skipRawArguments)
            } else if ((qualifierLookup.invoke(nextIndex) as Qualifiers).nullability == Nullability.FORCE_FLEXIBILITY) {
                val unwrapped: ResolvedType = argument.type.unwrap()
                ps0(
                    io.sentry.u1_2.L0(
                        TypeChecks.lowerBoundOf(unwrapped).withNullable(false),
                        TypeChecks.upperBoundOf(unwrapped).withNullable(true)
                    ),
                    1,
                    18
                )
            } else {
                ps0(null, 1, 18)
            }
            nextIndex += argumentResult.c
            val enhancedType = argumentResult.d as TypeRef?
            val projection: ArgumentProjection? = if (enhancedType != null) {
                val variance: Variance = argument.variance()
                x5_2.M(enhancedType, variance, parameter)
            } else if (enhancedClassifier != null && !argument.isStar()) {
                val argumentType: TypeRef = argument.type
                val variance: Variance = argument.variance()
                x5_2.M(argumentType, variance, parameter)
            } else {
                if (enhancedClassifier != null) TypeUtilities.starArgument(parameter) else null
            }
            enhancedArguments.add(projection)
        }
        val subtreeSize = nextIndex - index
        // With no classifier swap, no nullability mark and every argument slot null, the type is
        // reported as unchanged. It still reports the full subtreeSize so the caller's index stays
        // in step.
        if (enhancedClassifier == null && nullableMark == null) {
            var unchanged = true
            if (!enhancedArguments.isEmpty()) {
                for (item in enhancedArguments) {
                    if ((item as TypeArgument?) != null) {
                        unchanged = false
                        break
                    }
                }
            }
            if (unchanged) {
                return EnhancementResult(null, subtreeSize, false)
            }
        }
        // The annotations are the original ones, plus a mutability set when the classifier was
        // swapped and a nullability set when a mark was chosen. A single present set is used as
        // is, and several are merged into a CompositeSet.
        val annotationSets = arrayOfNulls<AnnotationSet>(3)
        annotationSets[0] = type.annotations
        annotationSets[1] = if (enhancedClassifier != null) EnhancementAnnotations.mutabilityAnnotations else null
        annotationSets[2] = if (nullableMark != null) EnhancementAnnotations.nullabilityAnnotations else null
        val presentSets = Lists.nonNulls(annotationSets)
        val count = presentSets.size
        if (count == 0) {
            throw IllegalStateException("At least one Annotations object expected")
        }
        val attributes: Attributes = x5_2.N1(
            if (count != 1) CompositeSet(ListOps.toList(presentSets), 1) else ListOps.single(presentSets) as AnnotationSet
        )
        val originalArguments = type.arguments()
        val enhancedIterator = enhancedArguments.iterator()
        val originalIterator = originalArguments.iterator()
        val finalArguments = ArrayList<Any?>(
            Math.min(Sizes.sizeOrDefault(enhancedArguments, 10), Sizes.sizeOrDefault(originalArguments, 10))
        )
        // Each unchanged slot falls back to the original argument at the same position.
        while (enhancedIterator.hasNext() && originalIterator.hasNext()) {
            val replacement = enhancedIterator.next()
            val original = originalIterator.next() as TypeArgument
            val enhanced = replacement as TypeArgument?
            finalArguments.add(enhanced ?: original)
        }
        // Nullability comes from the mark when there is one, and otherwise from the original type.
        var enhancedType: PlainType = io.sentry.u1_2.Z0(
            attributes,
            constructor,
            finalArguments,
            nullableMark ?: type.isNullable(),
            null
        )
        // When the qualifiers ask for markNotNull, the rebuilt type is wrapped in a
        // NotNullWrapper.
        if (qualifiers.markNotNull) {
            enhancedType = NotNullWrapper(enhancedType)
        }
        // A warning is reported only when a nullability mark was applied and the qualifiers set
        // warn.
        val warn = nullableMark != null && qualifiers.warn
        return EnhancementResult(enhancedType, subtreeSize, warn)
    }

    fun mapType(
        type: ResolvedType,
        qualifierLookup: QualifierLookup,
        index: Int,
        skipRawArguments: Boolean
    ): ps0 {
        // Returns a ps0 holding the enhanced type, or null if unchanged, together with the number
        // of qualifier slots consumed. A skipped type is counted as one slot.
        val skip: Boolean = TypeChecks.shouldSkip(type)
        var enhanced: ResolvedType? = null
        if (skip) {
            return ps0(null, 1, 18)
        }
        val result: ps0
        // Both bounds of a flexible range are enhanced from the same index, so they read the same
        // qualifiers. The size passed on afterwards is the lower bound's.
        if (type is FlexibleRange) {
            val isRaw: Boolean = type is RawKind
            val lowerResult: EnhancementResult = this.mapTypeArguments(
                type.lower,
                qualifierLookup,
                index,
                1,
                isRaw,
                skipRawArguments
            )
            val upperResult: EnhancementResult = this.mapTypeArguments(
                type.upper,
                qualifierLookup,
                index,
                2,
                isRaw,
                skipRawArguments
            )
            var lowerType: PlainType? = lowerResult.type as PlainType?
            var chosen: ResolvedType? = lowerType
            // A new type is built only when at least one bound changed. A bound that did not
            // change falls back to its original.
            if (chosen != null || upperResult.type as PlainType? != null) {
                if (!lowerResult.wrapped && !upperResult.wrapped) {
                    val upperOriginal: PlainType = type.upper
                    val lowerOriginal: PlainType = type.lower
                    // A raw range stays raw by being rebuilt as a RawFlexible, and any other range
                    // is rebuilt through u1_2.L0.
                    if (isRaw) {
                        if (chosen == null) {
                            lowerType = lowerOriginal
                            chosen = lowerType
                        }
                        val upperType = upperResult.type as PlainType?
                        enhanced = RawFlexible(lowerType, upperType ?: upperOriginal)
                    } else {
                        if (chosen == null) {
                            lowerType = lowerOriginal
                            chosen = lowerType
                        }
                        val upperType = upperResult.type as PlainType?
                        enhanced = io.sentry.u1_2.L0(lowerType, upperType ?: upperOriginal)
                    }
                } else {
                    // When either result's third flag is set, an upper result forms a range with
                    // the lower one, or with itself when the lower is null. The outcome goes to
                    // j_2.A0 together with the original type.
                    val upperType = upperResult.type as PlainType?
                    if (upperType != null) {
                        if (chosen == null) {
                            lowerType = upperType
                            chosen = lowerType
                        }
                        chosen = io.sentry.u1_2.L0(lowerType, upperType)
                    } else {
                        // The upper result is null here, so the outer test guarantees that the
                        // lower one is not.
                        chosen!!
                    }
                    enhanced = kotlin.jvm.internal.j_2.A0(type, chosen)
                }
            }
            result = ps0(enhanced, lowerResult.size, 18)
        } else {
            // Any type that is neither a FlexibleRange nor a PlainType throws.
            if (type !is PlainType) {
                throw androidx.fragment.app.u_2(null)
            }
            val plainResult: EnhancementResult = this.mapTypeArguments(type, qualifierLookup, index, 3, false, skipRawArguments)
            // A plain type's result passes straight through unless its third flag is set, in which
            // case it goes through j_2.A0 with the original type.
            result = ps0(
                if (plainResult.wrapped) kotlin.jvm.internal.j_2.A0(type, plainResult.type as PlainType?) else plainResult.type as PlainType?,
                plainResult.size,
                18
            )
        }
        return result
    }

    fun getSheetMaxWidth(): Int {
        // Reads field m of the SideSheetBehavior target.
        return (this.target as SideSheetBehavior<*>).m
    }

    fun getExtraWidth(): Int {
        // m minus l, clamped at zero. For example, m = 400 and l = 360 gives 40, while m = 300 and
        // l = 360 gives 0.
        return Math.max(
            0,
            getSheetMaxWidth() - (this.target as SideSheetBehavior<*>).l
        )
    }

    override fun getHeight(): Int {
        // These size methods all read the ExtendedFloatingActionButton target.
        return (this.target as ExtendedFloatingActionButton).getMeasuredHeight() as Int
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        // Both dimensions are -2, the ViewGroup.LayoutParams value WRAP_CONTENT.
        return ViewGroup.LayoutParams(-2, -2)
    }

    override fun getPaddingEnd(): Int {
        return (this.target as ExtendedFloatingActionButton).B as Int
    }

    override fun getPaddingStart(): Int {
        return (this.target as ExtendedFloatingActionButton).A as Int
    }

    override fun getWidth(): Int {
        // Removes the collapsed padding from both sides of the measured width, then adds A and B,
        // the values returned as start and end padding. For example, measured 200, collapsed
        // padding 16, A 20 and B 24 gives 168 + 44 = 212.
        val contentWidth: Int = (this.target as ExtendedFloatingActionButton).getMeasuredWidth() -
            (this.target as ExtendedFloatingActionButton).getCollapsedPadding() * 2
        val button = this.target as ExtendedFloatingActionButton
        return contentWidth + button.A + button.B
    }

    fun checkAppForeground() {
        (this.target as SessionHost).ensureThread()
        val prefs: SessionPrefs = (this.target as SessionHost).prefs()
        (this.target as SessionHost).clock()
        // pendingStart is set only when prefs call for a new session. The session starts right
        // away only when this process reports importance 100,
        // RunningAppProcessInfo.IMPORTANCE_FOREGROUND. Otherwise pendingStart stays true for a
        // later updateSession to act on.
        if (prefs.shouldStartSession(System.currentTimeMillis())) {
            (this.target as SessionHost).prefs().pendingStart.set(true)
            val runningAppProcessInfo: ActivityManager.RunningAppProcessInfo =
                ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == 100) {
                (this.target as SessionHost).logger().detailLog.logMessage(
                    "Detected application was in foreground"
                )
                (this.target as SessionHost).clock()
                this.startSession(System.currentTimeMillis())
            }
        }
    }

    fun updateSession(
        currentTimeMillis: Long,
        updateSessionBundle: Boolean
    ) {
        (this.target as SessionHost).ensureThread()
        (this.target as SessionHost).checkReady()
        // The start check runs before lastEventTime is stored. Any pending start, whether set here
        // or earlier by checkAppForeground, leads to startSession with the same timestamp.
        if ((this.target as SessionHost).prefs().shouldStartSession(currentTimeMillis)) {
            (this.target as SessionHost).prefs().pendingStart.set(true)
            (this.target as SessionHost).tracker().restart()
        }
        (this.target as SessionHost).prefs().lastEventTime.store(currentTimeMillis)
        if ((this.target as SessionHost).prefs().pendingStart.get()) {
            this.startSession(currentTimeMillis)
        }
    }

    override fun onInsetsChanged(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val appBar: AppBarLayout = this.target as AppBarLayout
        // The insets are kept on the AppBarLayout only when it fits system windows, and null is
        // kept otherwise.
        val appliedInsets: WindowInsetsCompat? = if (ViewFlags.fitsSystemWindows(appBar as View)) {
            windowInsets
        } else {
            null
        }
        // Layout and drawing are updated only when the stored value actually changes, which avoids
        // a layout request on every dispatch.
        if (!Equality.areEqual(appBar.i, appliedInsets)) {
            appBar.i = appliedInsets
            // Drawing stays on only when x is set and the top inset is positive.
            appBar.setWillNotDraw(!(appBar.x != null && appBar.getTopInset() > 0))
            appBar.requestLayout()
        }
        return windowInsets
    }

    fun logEvent(
        appId: String?,
        bundle: Bundle?,
        name: String?
    ) {
        // Kind 2 casts target to EventLogger and requires an empty appId. Every other kind casts
        // target to EventBridge.
        when (this.kind) {
            2 -> {
                if (!TextUtils.isEmpty(appId)) {
                    throw IllegalStateException("Unexpected call on client side")
                } else {
                    val eventLogger = this.target as EventLogger
                    eventLogger.clock()
                    // The event is stamped with System.currentTimeMillis() at the moment of this
                    // call.
                    eventLogger.logEventInternal(
                        "auto",
                        name,
                        bundle,
                        true,
                        true,
                        System.currentTimeMillis()
                    )
                }
            }

            else -> if (TextUtils.isEmpty(appId)) {
                // Without an appId, the name is only written to the problem log, and only if a
                // service exists. With an appId, a DispatchTask carrying this instance is posted
                // to the scheduler, so the event is handled after this call returns.
                val service: MeasurementService? = (this.target as EventBridge).service
                if (service != null) {
                    val log: MeasurementLog = service.log
                    MeasurementService.checkComponent(log)
                    log.problemLog.logValue(
                        name,
                        "AppId not known when logging event"
                    )
                }
            } else {
                (this.target as EventBridge).scheduler().post(DispatchTask(this, appId, name, bundle, 9))
            }
        }
    }

    override fun findSupertypes(o: Any?): Iterable<*> {
        // Each direct supertype's declaration is reduced to original(). Only ClassDecl results
        // that the resolver maps to a non-null JavaClassRef are kept, in supertype order. An
        // argument that is not a ClassDecl throws a ClassCastException.
        val resolver: SupertypeResolver = this.target as SupertypeResolver
        val classifier: Classifier = o as ClassDecl
        val supertypes = classifier.typeConstructor().supertypes()
        val found = ArrayList<JavaClassRef>()
        for (supertype in supertypes as Iterable<TypeRef>) {
            val declaration: Classifier? = supertype.typeConstructor().declaration()
            var match: JavaClassRef? = null
            val original: Classifier? = if (declaration != null) {
                declaration.original()
            } else {
                null
            }
            val classDecl: ClassDecl? = if (original is ClassDecl) {
                original
            } else {
                null
            }
            if (classDecl != null) {
                match = resolver.lookup(classDecl)
            }
            if (match != null) {
                found.add(match)
            }
        }
        return found
    }

    fun startSession(j: Long) {
        (this.target as SessionHost).ensureThread()
        // Nothing is recorded while the service is disabled.
        if (!((this.target as SessionHost).service as MeasurementService).isEnabled()) {
            return
        }
        (this.target as SessionHost).prefs().lastEventTime.store(j)
        (this.target as SessionHost).clock()
        // The elapsed realtime is only logged. The stored time and the events use j.
        val elapsedRealtime: Long = SystemClock.elapsedRealtime()
        (this.target as SessionHost).logger().detailLog.logValue(elapsedRealtime, "Session started, time")
        // The session id is j in whole seconds, so 5_250 ms gives 5. It is set as the _sid
        // property, stored as the current id, and sent in the _s event, and pendingStart is
        // cleared before that event.
        val sessionId: Long = j / 1000
        (this.target as SessionHost).events().setProperty("auto", "_sid", sessionId, j)
        (this.target as SessionHost).prefs().currentSessionId.store(sessionId)
        (this.target as SessionHost).prefs().pendingStart.set(false)
        val bundle: Bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        (this.target as SessionHost).events().recordEvent(j, bundle, "auto", "_s")
        val sessionNote: String? = (this.target as SessionHost).prefs().sessionNote.read()
        // A second event, _ssr, is recorded only when a non-empty session note is stored, and it
        // carries that note under _ffr.
        if (!TextUtils.isEmpty(sessionNote)) {
            val bundle2: Bundle = Bundle()
            bundle2.putString("_ffr", sessionNote)
            (this.target as SessionHost).events().recordEvent(j, bundle2, "auto", "_ssr")
        }
    }

    override fun onSwipeDismiss(
        view: View
    ): Boolean {
        if ((this.target as SwipeDismissBehavior<*>).s(view)) {
            val isRtl: Boolean =
                ViewLayout.layoutDirection(view) == 1
            val direction: Int = (this.target as SwipeDismissBehavior<*>).d
            // Direction 0 with RTL, or 1 with LTR, moves the view left by its full width, and
            // every other combination moves it right. For example, width 300, direction 1 and LTR
            // gives an offset of -300.
            val towardsStart: Boolean = direction == 0 && isRtl || direction == 1 && !isRtl
            val width: Int = view.getWidth()

            val dismissOffset: Int = (if (towardsStart) -width else width)
            ViewOffsets.offsetLeftAndRight(dismissOffset, view)
            // The view is moved, made fully transparent and reported to the dismiss listener only
            // when s(view) accepts it. Otherwise nothing changes and false is returned.
            view.setAlpha(0.0f)
            (this.target as SwipeDismissBehavior<*>).listener?.onDismiss(view)
            return true
        }
        return false
    }

    /**
     * Menu changes are ignored.
     */
    override fun onMenuChanged(menu: MenuModel?) {
    }

    override fun onMenuItemSelected(
        menuBuilder: MenuModel,
        menuItem: MenuItem
    ): Boolean {
        // Returning false leaves every selection unhandled.
        return false
    }

    companion object {
        // Kinds 20 and 21 build their own target; every other kind starts without one.
        private fun defaultTarget(kind: Int): Any? {
            return when (kind) {
                20 -> Handler(Looper.getMainLooper())
                21 -> io.sentry.transport.o_2()
                else -> null
            }
        }

        @JvmStatic
        fun createException(
            throwable: Throwable,
            mechanism: io.sentry.protocol.k_2?,
            threadId: Long?,
            frames: List<*>?,
            snapshot: Boolean
        ): io.sentry.protocol.s_2 {
            // The package prefix is removed from the class name and the package becomes the
            // module. For example, java.lang.IllegalStateException gives name
            // IllegalStateException and module java.lang.
            val pkg: Package? = throwable.javaClass.getPackage()
            var name: String = throwable.javaClass.name
            val exception = io.sentry.protocol.s_2()
            val message: String? = throwable.message
            // A class without a package keeps its full name and gets a null module.
            if (pkg != null) {
                name = name.replace(pkg.name + ".", "")
            }
            val module: String? = if (pkg != null) pkg.name else null
            // Frames are attached only when the list is non-empty, and the stack trace's d flag is
            // set only when snapshot is true.
            if (frames != null && !frames.isEmpty()) {
                val stackTrace = io.sentry.protocol.y_2(frames)
                if (snapshot) {
                    stackTrace.d = true
                }
                exception.g = stackTrace
            }
            exception.f = threadId
            exception.b = name
            exception.h = mechanism
            exception.d = module
            exception.c = message
            return exception
        }
    }
}
