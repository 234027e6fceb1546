package net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0;

/**
 * Interface for main process
 */
public interface IMainProcess
{
    /**
     * Class method on main for debugging purposes
     *
     * @param level Debug level
     * @param obj Sender objects Name (Ex: class name)
     * @param msg Message to print
     */
    public void Debug(int level, String obj, String msg);

    /**
     * Callback to main for web request response processing
     *
     * @param rsp Response string
     */
    public void HandleResponse(String rsp);
}
