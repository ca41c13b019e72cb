/*
 * Extension helpers that get a class descriptor's member scope, either substituted and refined or
 * only refined, by forwarding to MemberScopeFactory with the descriptor as receiver.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

fun ClassDescriptor.getSubstitutedMemberScope(
        typeSubstitution: TypeSubstitution,
        kotlinTypeRefiner: KotlinTypeRefiner
): MemberScope {
    return MemberScopeFactory.getSubstitutedScope(this, typeSubstitution, kotlinTypeRefiner)
}

fun ClassDescriptor.getRefinedMemberScope(kotlinTypeRefiner: KotlinTypeRefiner): MemberScope {
    return MemberScopeFactory.getRefinedScope(this, kotlinTypeRefiner)
}
