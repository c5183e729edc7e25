/*
 * Registers six contact-related use cases inside a Koin scope block. For each one it builds a
 * BeanDefinition tied to the block's scope qualifier and then adds it to the block's definition
 * set. All six share the same settings and differ only in their class and creation function. Five
 * creation functions come from values defined elsewhere, and the activities one is
 * ContactActivitiesUseCaseFactory.
 */
package com.cynerix.domain.di

import com.cynerix.domain.contact.all.GetAllUseCase
import com.cynerix.domain.contact.calendar.GetContactCalendarUseCase
import com.cynerix.domain.contact.crm.GetContactActivitiesUseCase
import com.cynerix.domain.contact.crm.GetCrmContactUseCase
import com.cynerix.domain.contact.crm.GetCrmsUseCase
import com.cynerix.domain.contact.email.GetEmailsUseCase
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.addDefinition
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL

/**
 * As a Function1<ScopeDSL, Unit>, this object can be passed wherever a scope-building block of
 * that type is expected.
 */
object ContactUseCaseDefinitions : Function1<ScopeDSL, Unit> {
  override fun invoke(scopeDsl: ScopeDSL) {
    // A null qualifier means each use case is found by its class alone, so only one unqualified
    // definition per class can live in this scope.
    val `qualifier`: Qualifier? = null
    val `definition`: Function2<Scope, DefinitionParameters, GetEmailsUseCase> = getEmailsUseCaseDefinition
    // Kind.Single keeps one instance per scope after the first request, rather than building a new
    // one on every get.
    val `kind`: Kind = Kind.Single
    // With no secondary types, the bean answers only to its declared class and not to interfaces
    // or supertypes it implements.
    val `secondaryTypes`: List<KClass<*>> = emptyList()
    // Both flags are false here and in every later entry. Changing one affects only that single
    // definition.
    val `options`: Options = Options(false, false)
    // Binding to scopeDsl.scopeQualifier makes the definition resolvable only from scopes created
    // under that qualifier.
    val `def`: BeanDefinition<GetEmailsUseCase> = BeanDefinition(scopeDsl.scopeQualifier,
        GetEmailsUseCase::class, `qualifier`, `definition`, `kind`, `secondaryTypes`,
        `options`)
    // Registration happens here, not at construction. A BeanDefinition that is built but never
    // added stays invisible to Koin.
    scopeDsl.definitions.addDefinition(`def`)
    val `qualifier_1`: Qualifier? = null
    val `definition_1`: Function2<Scope, DefinitionParameters, GetContactCalendarUseCase> =
        getContactCalendarUseCaseDefinition
    val `kind_1`: Kind = Kind.Single
    val `secondaryTypes_1`: List<KClass<*>> = emptyList()
    val `options_1`: Options = Options(false, false)
    val `def_1`: BeanDefinition<GetContactCalendarUseCase> = BeanDefinition(scopeDsl.scopeQualifier,
        GetContactCalendarUseCase::class, `qualifier_1`, `definition_1`, `kind_1`,
        `secondaryTypes_1`, `options_1`)
    scopeDsl.definitions.addDefinition(`def_1`)
    val `qualifier_2`: Qualifier? = null
    val `definition_2`: Function2<Scope, DefinitionParameters, GetCrmsUseCase> = getCrmsUseCaseDefinition
    val `kind_2`: Kind = Kind.Single
    val `secondaryTypes_2`: List<KClass<*>> = emptyList()
    val `options_2`: Options = Options(false, false)
    val `def_2`: BeanDefinition<GetCrmsUseCase> = BeanDefinition(scopeDsl.scopeQualifier,
        GetCrmsUseCase::class, `qualifier_2`, `definition_2`, `kind_2`, `secondaryTypes_2`,
        `options_2`)
    scopeDsl.definitions.addDefinition(`def_2`)
    val `qualifier_3`: Qualifier? = null
    val `definition_3`: Function2<Scope, DefinitionParameters, GetCrmContactUseCase> =
        getCrmContactUseCaseDefinition
    val `kind_3`: Kind = Kind.Single
    val `secondaryTypes_3`: List<KClass<*>> = emptyList()
    val `options_3`: Options = Options(false, false)
    val `def_3`: BeanDefinition<GetCrmContactUseCase> = BeanDefinition(scopeDsl.scopeQualifier,
        GetCrmContactUseCase::class, `qualifier_3`, `definition_3`, `kind_3`,
        `secondaryTypes_3`, `options_3`)
    scopeDsl.definitions.addDefinition(`def_3`)
    val `qualifier_4`: Qualifier? = null
    val `definition_4`: Function2<Scope, DefinitionParameters, GetAllUseCase> = getAllUseCaseDefinition
    val `kind_4`: Kind = Kind.Single
    val `secondaryTypes_4`: List<KClass<*>> = emptyList()
    val `options_4`: Options = Options(false, false)
    val `def_4`: BeanDefinition<GetAllUseCase> = BeanDefinition(scopeDsl.scopeQualifier,
        GetAllUseCase::class, `qualifier_4`, `definition_4`, `kind_4`, `secondaryTypes_4`,
        `options_4`)
    scopeDsl.definitions.addDefinition(`def_4`)
    val `qualifier_5`: Qualifier? = null
    // ContactActivitiesUseCaseFactory resolves CrmActivitiesRepository and AppDispatchers from the
    // requesting scope. Both must therefore be reachable from this scope when the use case is
    // first requested.
    val `definition_5`: Function2<Scope, DefinitionParameters, GetContactActivitiesUseCase> =
        ContactActivitiesUseCaseFactory
    val `kind_5`: Kind = Kind.Single
    val `secondaryTypes_5`: List<KClass<*>> = emptyList()
    val `options_5`: Options = Options(false, false)
    val `def_5`: BeanDefinition<GetContactActivitiesUseCase> = BeanDefinition(scopeDsl.scopeQualifier,
        GetContactActivitiesUseCase::class, `qualifier_5`, `definition_5`, `kind_5`,
        `secondaryTypes_5`, `options_5`)
    scopeDsl.definitions.addDefinition(`def_5`)
  }
}
