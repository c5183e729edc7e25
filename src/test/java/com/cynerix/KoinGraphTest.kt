package com.cynerix

import com.cynerix.common.commonModule
import com.cynerix.data.di.dataModule
import com.cynerix.domain.di.domainUtilsModule
import com.cynerix.domain.di.useCaseModule
import com.cynerix.local.di.commonLocalModule
import com.cynerix.local.di.localModule
import com.cynerix.network.di.commonNetworkModule
import com.cynerix.network.di.networkModule
import com.cynerix.presentation.di.presentationModule
import com.cynerix.sync.syncModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.error.DefinitionParameterException
import org.koin.core.error.NoParameterFoundException
import org.koin.core.scope.ScopeDefinition

class KoinGraphTest : AppTest() {

    /**
     * Every definition of the modules SidecarApp starts resolves, each in its own scope; only those that
     * need parameters from their caller (the screen's arguments) are left to the screens' own tests.
     */
    @Test
    fun everyDefinitionResolves() {
        val koin = GlobalContext.get()
        val modules = listOf(
            domainUtilsModule, commonNetworkModule, networkModule, commonLocalModule, localModule,
            dataModule, useCaseModule, presentationModule, syncModule, commonModule
        )
        // Module.definitions is internal to Koin 3.0; its JVM getter is public
        val definitions = modules.flatMap { it.javaClass.getMethod("getDefinitions").invoke(it) as Set<*> }
        val failures = definitions.map { it as BeanDefinition<*> }.mapNotNull { definition ->
            val scope = if (definition.scopeQualifier.value == ScopeDefinition.ROOT_SCOPE_ID) {
                koin.getScope(ScopeDefinition.ROOT_SCOPE_ID)
            } else {
                koin.getOrCreateScope("graph-test", definition.scopeQualifier)
            }
            runCatching { scope.get<Any>(definition.primaryType, definition.qualifier) }.exceptionOrNull()
                ?.takeUnless { error -> generateSequence(error) { it.cause }.any { it is NoParameterFoundException || it is DefinitionParameterException } }
                ?.let { "$definition: $it" }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
