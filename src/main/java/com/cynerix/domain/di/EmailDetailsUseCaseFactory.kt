/*
 * Builds GetEmailDetailsUseCase from dispatchers, the contact repository and a file handler typed
 * for EmailAttachment, all resolved from the scope Koin supplies.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.email.EmailAttachment
import com.cynerix.domain.contact.email.GetEmailDetailsUseCase
import com.cynerix.local.file.FileHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EmailDetailsUseCaseFactory : Function2<Scope, DefinitionParameters, GetEmailDetailsUseCase> {
  /**
   * The file handler is requested with a type argument, but Koin looks beans up by class.
   * FileHandler<EmailAttachment> therefore matches whatever FileHandler definition is bound.
   */
  override fun invoke(recordedScope: Scope, parameterHolder: DefinitionParameters):
      GetEmailDetailsUseCase =
      GetEmailDetailsUseCase(recordedScope.get<AppDispatchers>(), recordedScope.get<ContactRepository>(),
          recordedScope.get<FileHandler<EmailAttachment>>())
}
