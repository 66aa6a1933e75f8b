/*
 * Singleton callable reference to DescriptorLoader.loadFunction with two parameters, the loader
 * and a function proto. It reports owner, name and JVM signature for reflection.
 */
package app.metadata

import deserialization.DescriptorLoader

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

import proto.FunctionProto

object LoadFunctionReference : FunctionReference(2), Function2<DescriptorLoader, FunctionProto, Any?> {
    override fun getOwner(): KDeclarationContainer = DescriptorLoader::class

    override val name: String
        get() = "loadFunction"

    override fun getSignature(): String = "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    /**
     * Invoking it simply forwards the proto to the given loader.
     */
    override fun invoke(p1: DescriptorLoader, p2: FunctionProto): Any? {
        return p1.loadFunction(p2)
    }
}
