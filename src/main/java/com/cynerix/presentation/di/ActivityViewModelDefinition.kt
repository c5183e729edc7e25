/*
 * Koin definition that chooses between adding and editing a CRM activity. It reads one
 * CreationParams object from parameter 0 and, by its mode, builds either an AddActivityViewModel
 * or an EditActivityViewModel, both returned as ActivityViewModel<*>. The fields each mode needs
 * are checked first, so a missing one throws IllegalArgumentException while the definition runs.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.contactdetails.crmdetail.addactivity.Mode
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel.ActivityViewModel
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel.AddActivityViewModel
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel.EditActivityViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ActivityViewModelDefinition : (Scope, DefinitionParameters) -> ActivityViewModel<*> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ActivityViewModel<*> {
        val creationParams = parameters.elementAt<ActivityViewModel.CreationParams>(0, ActivityViewModel.CreationParams::class)

        // Only Mode.ADD builds the add model; every other Mode value falls through to the edit
        // model.
        return when (creationParams.mode) {
            Mode.ADD -> {
                // These checks also smart-cast the nullable CreationParams fields to non-null so
                // they can go straight into the constructor; for example, an ADD request with a
                // null contactId stops at the second check.
                requireNotNull(creationParams.parentType) { "ActivityParentType can't be null when adding new activity" }
                requireNotNull(creationParams.contactId) { "contactId can't be null when adding new activity" }
                requireNotNull(creationParams.crmObjectId) { "crmObjectId can't be null when adding new activity" }
                AddActivityViewModel(
                    addActivityUseCase = scope.get(),
                    integrationSource = creationParams.integrationSource,
                    subtype = creationParams.subtype,
                    contactId = creationParams.contactId,
                    crmObjectId = creationParams.crmObjectId,
                    parentType = creationParams.parentType,
                )
            }
            else -> {
                // Editing needs only initialActivity; parentType, contactId and crmObjectId are
                // not read in this branch.
                requireNotNull(creationParams.initialActivity) { "Can't edit null activity" }

                EditActivityViewModel(
                    editActivityUseCase = scope.get(),
                    integrationSource = creationParams.integrationSource,
                    subtype = creationParams.subtype,
                    initialActivity = creationParams.initialActivity,
                )
            }
        }
    }
}
