/*
 * An empty abstract base that binds RequestClient to a body type.
 */
package b0.q.a.net;

import sdk.account.core.net.api.RequestClient;

public abstract class ClientBase<T> implements RequestClient<T> {

}
