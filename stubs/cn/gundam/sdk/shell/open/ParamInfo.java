package cn.gundam.sdk.shell.open;

/** Stand-in for the UC channel SDK: the game's id and orientation handed to init. */
public class ParamInfo {
	private int gameId;
	private UCOrientation orientation;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}
}
