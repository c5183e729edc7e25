/*
 * Supplies OpportunityDetailsDao to Koin from the database object that the scope's getDb extension
 * returns; params play no part.
 */
package com.cynerix.local.di

import com.cynerix.local.crmdetails.opportunity.OpportunityDetailsDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OpportunityDetailsDaoDefinition :
    Function2<Scope, DefinitionParameters, OpportunityDetailsDao> {
    override fun invoke(scope: Scope, params: DefinitionParameters): OpportunityDetailsDao =
        scope.getDb().opportunityDetailsDao()
}
