/*
 * Immutable pair of an account id and a dialog id, compared by value so that it can key the map of
 * stored message ids.
 */
package o2;

public final class AccountDialogKey {
    public final long accountId;
    public final long dialogId;

    public AccountDialogKey(long accId, long dialId) {
        this.accountId = accId;
        this.dialogId = dialId;
    }

    // Переопределение equals() и hashCode() для корректной работы ключа в ConcurrentHashMap
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountDialogKey)) return false;
        AccountDialogKey that = (AccountDialogKey) o;
        return accountId == that.accountId && dialogId == that.dialogId;
    }

    @Override
    public final int hashCode() {
        // Combines both ids as 31 * hash(accountId) + hash(dialogId), so (1,2) hashes to 33 and
        // (2,1) hashes to 63.
        int result = Long.hashCode(accountId);
        result = 31 * result + Long.hashCode(dialogId);
        return result;
    }
}
