package wgs.cd.axis.service.serveras;

/**
 *  DogeServiceServiceCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
@SuppressWarnings({
                      "unchecked",
                      "unused"
                  })
public abstract class DogeServiceServiceCallbackHandler{



    /**
     * java  Name: wgs.cd.axis.service.serveras.DogeServiceServiceCallbackHandler
     * */

    protected Object clientData;


    /**
     * Constructor
     * @param clientData Object mechanism by which the user can pass in user data to be retrieved by the callback handler
     */

    public DogeServiceServiceCallbackHandler(Object clientData) {
        // Stored as given, null included. This class never reads it, so it reaches subclass code
        // only through getClientData or the protected field.
        this.clientData = clientData;
    }

    /**
     * Default Constructor
     */
    public DogeServiceServiceCallbackHandler() {
        // With this constructor getClientData returns null until a subclass assigns clientData
        // itself.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

    public Object getClientData(){
        // Returns the stored reference. The field is protected and not final, so a subclass can
        // replace it. Every receiveResult and receiveError method here has an empty body, so an
        // operation whose methods are not overridden drops its response or exception silently.
        return clientData;
    }

        /**
         * call back method for sendMessageSSigned method
         * override this method for handling normal response from sendMessageSSigned operation
         */
        public void receiveResultsendMessageSSigned(SendMessageSSignedResponse result) {
        }

        /**
         * Error handler
         * override this method for handling error response from sendMessageSSigned operation
         */
        public void receiveErrorsendMessageSSigned(java.lang.Exception e) {
        }

        /**
         * call back method for sendMessageA method
         * override this method for handling normal response from sendMessageA operation
         */
        public void receiveResultsendMessageA(SendMessageAResponse result) {
        }

        /**
         * Error handler
         * override this method for handling error response from sendMessageA operation
         */
        public void receiveErrorsendMessageA(java.lang.Exception e) {
        }

        /**
         * call back method for sendMessageS method
         * override this method for handling normal response from sendMessageS operation
         */
        public void receiveResultsendMessageS(SendMessageSResponse result) {
        }

        /**
         * Error handler
         * override this method for handling error response from sendMessageS operation
         */
        public void receiveErrorsendMessageS(java.lang.Exception e) {
        }

        /**
         * call back method for sendMessageASigned method
         * override this method for handling normal response from sendMessageASigned operation
         */
        public void receiveResultsendMessageASigned(SendMessageASignedResponse result) {
        }

        /**
         * Error handler
         * override this method for handling error response from sendMessageASigned operation
         */
        public void receiveErrorsendMessageASigned(java.lang.Exception e) {
        }

}
