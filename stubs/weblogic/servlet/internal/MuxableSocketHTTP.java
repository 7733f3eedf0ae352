// Stand-in for WebLogic's MuxableSocketHTTP, the host's class, which is not rebuilt here: only its type is used.
package weblogic.servlet.internal;

/**
 * <p>Description: 替身类，只作为ServletRequestImpl(MuxableSocketHTTP)的参数类型。</p>
 */

public class MuxableSocketHTTP {
}
