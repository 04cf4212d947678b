package cn.xl.zidian.bean;

/**
 * The server's reply envelope: a result code (0: success) and the data as JSON text.
 */
public class XinHuaRequest {

    private Result result;
    /**
     * JSON text, parsed separately into the bean the call expects.
     */
    private String data;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static class Result {

        /**
         * 0 means success.
         */
        private int resultCode;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
    }
}
