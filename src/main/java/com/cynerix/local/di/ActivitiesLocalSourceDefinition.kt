/*
 * Builds the activities local source for Koin by resolving a CrmActivityDao and a
 * LocalCrmActivityMapper from the scope and handing both to ActivitiesLocalSourceImpl; the
 * definition parameters are not read.
 */
package com.cynerix.local.di

import com.cynerix.data.crmactivities.ActivitiesLocalSource
import com.cynerix.local.crmdetails.activity.ActivitiesLocalSourceImpl
import com.cynerix.local.crmdetails.activity.CrmActivityDao
import com.cynerix.local.crmdetails.activity.LocalCrmActivityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ActivitiesLocalSourceDefinition : Function2<Scope, DefinitionParameters, ActivitiesLocalSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ActivitiesLocalSource {
        // Both lookups go by type, so a CrmActivityDao and a mapper binding must exist in this
        // scope before this runs.
        val dao = scope.get<CrmActivityDao>()
        val mapper = scope.get<LocalCrmActivityMapper>()
        return ActivitiesLocalSourceImpl(
            dao,
            mapper
        )
    }
}
