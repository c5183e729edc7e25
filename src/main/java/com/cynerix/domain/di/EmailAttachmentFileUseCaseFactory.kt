/*
 * Koin factory for GetEmailAttachmentFileUseCase that supplies dispatchers and the contact
 * repository from the given scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.email.GetEmailAttachmentFileUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EmailAttachmentFileUseCaseFactory : Function2<Scope, DefinitionParameters,
    GetEmailAttachmentFileUseCase> {
  /**
   * Here AppDispatchers comes first, unlike the contact factories. Arguments are positional, so
   * this order must track this constructor.
   */
  override fun invoke(scopedScope: Scope, parameterHolder: DefinitionParameters):
      GetEmailAttachmentFileUseCase =
      GetEmailAttachmentFileUseCase(scopedScope.get<AppDispatchers>(), scopedScope.get<ContactRepository>())
}
