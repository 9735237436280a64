/*
 * Views a team packet's name, action, nullable parameters and player list. Players are read as a
 * count and a native value but written as a list of name strings.
 */
package beer.devs.nativepackets.api;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface PlayerTeamPacketView extends PacketView {
  String teamName();

  ScoreboardTeamAction action();

  @Nullable
  ScoreboardTeamParameters parameters();

  int playerCount();

  NativeValue players();

  void teamName(String value);

  void action(ScoreboardTeamAction value);

  void parameters(@Nullable ScoreboardTeamParameters value);

  void players(List<String> value);
}
