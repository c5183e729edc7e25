/*
 * Commands driving a paging flow: first load, next page, refresh.
 */
package com.cynerix.domain.common.usecase.paging

sealed class PagingCommand {

    object Init : PagingCommand()
    class NextPage(val nextPageToken: String) : PagingCommand()
    class Refresh : PagingCommand()
}
