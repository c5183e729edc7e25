/*
 * Registers the network layer with Koin. Each Retrofit service interface is built once from the
 * container's Retrofit instance and kept as a singleton. Mappers and network sources are
 * factories, so every injection gets a new object. Each get() inside a definition is resolved from
 * the container only when that definition is first requested, not when the module loads.
 */
package com.cynerix.network.di

import com.cynerix.data.auth.AuthNetworkSource
import com.cynerix.data.backendinfo.BackendInfoNetworkSource
import com.cynerix.data.contact.ContactNetworkSource
import com.cynerix.data.crmactivities.CrmActivitiesNetworkSource
import com.cynerix.data.crmdetails.CrmDetailsNetworkSource
import com.cynerix.data.devices.DevicesNetworkSource
import com.cynerix.data.integrations.IntegrationsNetworkSource
import com.cynerix.network.auth.AuthAPI
import com.cynerix.network.auth.AuthNetworkSourceImpl
import com.cynerix.network.backendinfo.BackendInfoAPI
import com.cynerix.network.backendinfo.BackendInfoNetworkSourceImpl
import com.cynerix.network.backendinfo.RemoteBackendInfoMapper
import com.cynerix.network.contact.ContactNetworkSourceImpl
import com.cynerix.network.contact.ContactsApi
import com.cynerix.network.contact.calendarevent.CalendarEventMapper
import com.cynerix.network.contact.calendarevent.CalendarGroupMapper
import com.cynerix.network.contact.contact.RemoteContactMapper
import com.cynerix.network.contact.contact.RemoteEmailAddressMapper
import com.cynerix.network.contact.contact.RemotePhoneNumberMapper
import com.cynerix.network.contact.crm.CrmObjectMapper
import com.cynerix.network.contact.email.EmailDetailsMapper
import com.cynerix.network.contact.email.EmailMapper
import com.cynerix.network.crmdetails.CrmActivitiesApi
import com.cynerix.network.crmdetails.CrmDetailsApi
import com.cynerix.network.crmdetails.CrmDetailsNetworkSourceImpl
import com.cynerix.network.crmdetails.activity.CrmActivitiesNetworkSourceImpl
import com.cynerix.network.crmdetails.activity.RemoteCrmActivityMapper
import com.cynerix.network.crmdetails.cases.RemoteCaseDetailsMapper
import com.cynerix.network.crmdetails.lead.RemoteLeadDetailsMapper
import com.cynerix.network.crmdetails.opportunity.RemoteOpportunitiesDetailsMapper
import com.cynerix.network.devices.DevicesApi
import com.cynerix.network.devices.DevicesNetworkSourceImpl
import com.cynerix.network.integrations.IntegrationsAPI
import com.cynerix.network.integrations.IntegrationsMapper
import com.cynerix.network.integrations.IntegrationsNetworkSourceImpl
import org.koin.dsl.module
import retrofit2.Retrofit

val networkModule = module {
    // Using single means Retrofit's create() builds the AuthAPI proxy only once, and every network
    // source then shares that proxy.
    single<AuthAPI> {
        get<Retrofit>().create(AuthAPI::class.java)
    }
    // Each positional get() is resolved by the type of the matching constructor parameter. If any
    // of those types has no definition, Koin throws when this source is requested, not at startup.
    factory<AuthNetworkSource>() {
        AuthNetworkSourceImpl(
            get(),
            get(),
            get(),
            get(),
        )
    }
    // Integrations
    single<IntegrationsAPI> {
        get<Retrofit>().create(IntegrationsAPI::class.java)
    }
    // This mapper has no dependencies, so a new instance per request costs only an allocation.
    factory<IntegrationsMapper> {
        IntegrationsMapper()
    }
    // All six arguments are resolved by type, so two parameters of the same type would both
    // receive the same kind of definition.
    factory<IntegrationsNetworkSource> {
        IntegrationsNetworkSourceImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    // Contacts
    single<ContactsApi> { get<Retrofit>().create(ContactsApi::class.java) }

    // Named arguments tie each dependency to its parameter by name, so reordering the
    // constructor's parameters does not silently swap which dependency goes where.
    factory<ContactNetworkSource> {
        ContactNetworkSourceImpl(
            api = get(),
            emailMapper = get(),
            calendarGroupMapper = get(),
            emailDetailsMapper = get(),
            serverErrorMapper = get(),
            remoteContactMapper = get(),
            crmMapper = get(),
            moshi = get(),
            logRepository = get(),
        )
    }

    factory<EmailMapper> {
        EmailMapper()
    }
    // The single dependency is resolved by type each time a new CalendarGroupMapper is created.
    factory<CalendarGroupMapper> {
        CalendarGroupMapper(get())
    }
    factory<CalendarEventMapper> {
        CalendarEventMapper()
    }

    factory<RemoteEmailAddressMapper> {
        RemoteEmailAddressMapper()
    }
    factory<RemotePhoneNumberMapper> {
        RemotePhoneNumberMapper(get())
    }
    // All three dependencies are resolved by type. Because they are factories, a fresh chain of
    // mappers is built on every request.
    factory<RemoteContactMapper> {
        RemoteContactMapper(get(), get(), get())
    }
    factory<EmailDetailsMapper> {
        EmailDetailsMapper(get())
    }
    factory<CrmObjectMapper> {
        CrmObjectMapper()
    }

    // The devices service follows the same pattern: a singleton proxy with a factory-built source.
    single<DevicesApi> { get<Retrofit>().create(DevicesApi::class.java) }
    factory<DevicesNetworkSource> {
        DevicesNetworkSourceImpl(
            get(),
            get(),
            get(),
            get(),
        )
    }

    // CRM Details
    single<CrmDetailsApi> {
        get<Retrofit>().create(CrmDetailsApi::class.java)
    }
    // The CRM details and CRM activities services are separate Retrofit interfaces, each created
    // once.
    single<CrmActivitiesApi> {
        get<Retrofit>().create(CrmActivitiesApi::class.java)
    }

    factory<CrmDetailsNetworkSource> {
        CrmDetailsNetworkSourceImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // With no explicit type, each of these mappers is registered under its concrete class, so
    // consumers must request that exact class.
    factory { RemoteCrmActivityMapper() }
    factory { RemoteLeadDetailsMapper() }
    factory { RemoteOpportunitiesDetailsMapper() }
    factory { RemoteCaseDetailsMapper() }
    factory<CrmActivitiesNetworkSource> {
        CrmActivitiesNetworkSourceImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    // Backend Info
    single<BackendInfoAPI> { get<Retrofit>().create(BackendInfoAPI::class.java) }
    factory { RemoteBackendInfoMapper() }
    // This source's five constructor arguments are resolved by type on each injection, including
    // RemoteBackendInfoMapper.
    factory<BackendInfoNetworkSource> {
        BackendInfoNetworkSourceImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
}
